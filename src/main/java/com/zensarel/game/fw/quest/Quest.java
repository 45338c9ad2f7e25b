package com.zensarel.game.fw.quest;

import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.fw.data.fun.DataGroup;

/**
 * A quest kept as a saved group: whether it is finished (saved), whether its reward was claimed,
 * the data of the events it counts (E) and its reward (G). Kind 0 quests are the daily ones,
 * which start over each day.
 */
public abstract class Quest<E, G extends IQuestReward> extends DataGroup
{
    protected final BooleanData finishedState = add(new BooleanData(0));
    protected boolean claimed;
    protected E eventData;
    protected G goalSet;
    private int kind;

    public Quest(int id)
    {
        super(id);
    }

    /**
     * The quest's type name, as its events and analytics know it.
     */
    public abstract String getType();

    public abstract String getName();

    public abstract String getDescription();

    public abstract String getProgressText();

    public abstract String getPercentText();

    public abstract void reset();

    public int getKind()
    {
        return kind;
    }

    /**
     * What the quest gives when it is done.
     */
    public G getGoal()
    {
        return goalSet;
    }

    public boolean isFinished()
    {
        return finishedState.isValue();
    }

    /**
     * Finished and its reward claimed.
     */
    public boolean isDone()
    {
        return isFinished() && claimed;
    }

    public void complete()
    {
        finishedState.setValue(true);
        save();
    }

    /**
     * Quests that read their progress from the game (a level reached, say) bring it up to date.
     */
    public void refresh()
    {
    }

    public Quest<E, G> restart()
    {
        claimed = false;
        finishedState.setValue(false);
        return this;
    }
}
