/*
 * Base for count-based quests: a SecureIntData progress value is compared with an in-memory target
 * to decide completion. addProgress, setProgress, restoreState and init each route through
 * checkComplete, which calls complete() once progress reaches the target. Percent text, progress
 * text and reward amount are all derived from the same progress and target pair.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.fw.quest.Quest;
import com.zensarel.game.zombieage3.datasaver.QuestSaveData;

public abstract class BaseQuest extends Quest<QuestEventData, GoalSet>
{
    /**
     * Set only through setTarget and not among the data items added in the constructor; getPercent
     * and getPercentText divide by it, so it must be non-zero before they run.
     */
    private int target;

    protected SecureIntData progress;

    public BaseQuest(int id)
    {
        super(id);
        progress = add(new SecureIntData(1));
        eventData = new QuestEventData();
        goalSet = GoalSet.create(0);
    }

    private boolean checkComplete()
    {
        if (progress.getValue() >= getTarget())
        {
            complete();

            return true;
        }

        return false;
    }

    @Override
    public String getProgressText()
    {
        if (isFinished())
        {
            return TimeUtils.formatNumber(getTarget()) + "/"
                    + TimeUtils.formatNumber(getTarget());
        }

        return TimeUtils.formatNumber(getProgress()) + "/"
                + TimeUtils.formatNumber(getTarget());
    }

    @Override
    public String getDescription()
    {
        return getName();
    }

    @Override
    public String getPercentText()
    {
        if (isDone())
        {
            return "100%";
        }
        return getProgress() * 100 / getTarget() + "%";
    }

    /**
     * Progress is added first; if the quest is already done it returns false with no check or
     * save. Otherwise it saves only when not completed and the kind is non-zero. Example: target
     * 10, progress 8, add 3 gives 11 >= 10, so complete() runs and true is returned.
     */
    public boolean addProgress(int pProgress)
    {
        progress.addValue(pProgress);

        if (isDone())
        {
            return false;
        }

        boolean ret = checkComplete();

        // don't have to save if complete
        if (!ret && getKind() != 0)
        {
            save();
        }

        return ret;
    }

    public int getProgress()
    {
        return progress.getValue();
    }

    /**
     * The real target is always restored, so callers can show the name for another target without
     * changing the quest.
     */
    public String getNameForTarget(int pTarget)
    {
        int tempTarget = getTarget();
        if (pTarget == tempTarget)
        {
            return getName();
        }
        else
        {
            // temporarily switch the target to build the name
            setTarget(pTarget);
            String name = getName();
            setTarget(tempTarget);
            return name;
        }
    }

    public int getPercent()
    {
        if (isFinished())
        {
            return 100;
        }
        else
        {
            // The int cast covers only progress * 100f, so the division is integer division: 7 of
            // 20 gives 700 / 20 = 35. The result is then clamped to 0-100.
            int percent = (int) (progress.getValue() * 100f)
                    / getTarget();

            if (percent < 0)
            {
                percent = 0;
            }
            else if (percent > 100)
            {
                percent = 100;
            }

            return percent;
        }
    }

    public int getTarget()
    {
        return target;
    }

    public String getDescriptionForTarget(int pTarget)
    {
        int tempTarget = getTarget();
        if (pTarget == tempTarget)
        {
            return getDescription();
        }
        else
        {
            setTarget(pTarget);
            String name = getDescription();
            setTarget(tempTarget);
            return name;
        }
    }

    @Override
    public void reset()
    {
        // Only kind 0 quests are cleared and saved here; other kinds are left unchanged.
        if (getKind() == 0)
        {
            claimed = false;
            finishedState.setValue(false);
            progress.setValue(0);
            save();
        }
    }

    public int getRewardAmount()
    {
        // scaled by the share of progress still missing, at least 1
        return Math.max(1,
                (int) (goalSet.getGoal(0).getAmount() * (100 - getPercent()) / 100f));
    }

    public void restoreState(QuestSaveData pData)
    {
        finishedState.setValue(pData.isFinished());
        progress.setValue(pData.getProgress());
        // Loaded progress may already meet the target, so completion is rechecked for quests not
        // saved as finished.
        if (!isFinished())
        {
            checkComplete();
        }
    }

    public boolean setProgress(int pCurrent)
    {
        progress.setValue(pCurrent);
        progress.flush();
        return checkComplete();
    }

    @Override
    public BaseQuest restart()
    {
        super.restart();

        progress.setValue(0);
        progress.flush();

        return this;
    }

    public Quest<QuestEventData, GoalSet> setTarget(int pX)
    {
        this.target = pX;
        return this;
    }

    @Override
    protected void init()
    {
        super.init();

        if (!isFinished())
        {
            checkComplete();
        }
    }
}
