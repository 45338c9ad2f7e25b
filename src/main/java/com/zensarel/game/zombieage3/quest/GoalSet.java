package com.zensarel.game.zombieage3.quest;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.DataItem;
import com.zensarel.game.fw.quest.IQuestReward;

/**
 * A DataGroup of QuestReward items that also keeps them in a typed goals array, so lookups and
 * totals need no casts. add accepts only QuestReward items, and init rebuilds goals from the
 * group's items after loading so both lists stay aligned. The addGoal helpers create a reward
 * whose index is the current size and append it, while copy and copyFromCount build or overwrite
 * rewards from another set through QuestReward.copyFrom.
 */
public class GoalSet extends DataGroup implements IQuestReward
{
    /**
     * Kind codes passed as the kind argument of QuestReward.create by the addGoal helpers below.
     */
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final int KIND_5 = 5;
    public static final int KIND_6 = 6;

    public static final int KIND_7 = 7;
    public static final int KIND_8 = 8;
    public static final int KIND_9 = 9;
    public static final int KIND_10 = 10;
    public static final int KIND_11 = 11;
    public static final int KIND_12 = 12;
    public static final int KIND_13 = 13;

    private Array<QuestReward> goals;

    public GoalSet(int id)
    {
        super(id);
        goals = new Array<QuestReward>();
    }

    public static GoalSet create(int pId)
    {
        return new GoalSet(pId);
    }

    /**
     * Any other item is refused with null and added to neither list.
     */
    @Override
    public <T extends DataItem> T add(T item)
    {
        // only rewards are accepted
        if (item instanceof QuestReward)
        {
            goals.add(((QuestReward) item));
            return super.add(item);
        }

        return null;
    }

    /**
     * There is no type check here: the item is cast to QuestReward, so callers must pass one. When
     * index is -1 only the group's own insert runs and goals is left unchanged.
     */
    @Override
    public <T extends DataItem> T insert(int index, T item)
    {
        T result = super.insert(index, item);

        if (index != -1)
        {
            goals.insert(index, ((QuestReward) item));
        }

        return result;
    }

    /**
     * The helpers differ only in how arguments map to (id, value): kinds 0, 1 and 3 use id 0 with
     * the amount as value, kinds 4, 5 and 6 use the argument as id with value 1, and kind 2 uses
     * cardId and cardLv.
     */
    public GoalSet addGoal6(int number)
    {
        return addGoalOfKind(KIND_6, number, 1);
    }

    public GoalSet addGoal1(int coin)
    {
        return addGoalOfKind(KIND_1, 0, coin);
    }

    public GoalSet addGoal0(int cash)
    {
        return addGoalOfKind(KIND_0, 0, cash);
    }

    public GoalSet addGoal5(int backUp)
    {
        return addGoalOfKind(KIND_5, backUp, 1);
    }

    public GoalSet addGoal4(int seconds)
    {
        return addGoalOfKind(KIND_4, seconds, 1);
    }

    public GoalSet addGoal2(int cardId, int cardLv)
    {
        return addGoalOfKind(KIND_2, cardId, cardLv);
    }

    public GoalSet addGoal3(int cash)
    {
        return addGoalOfKind(KIND_3, 0, cash);
    }

    public GoalSet addGoalOfKind(int kind, int id, int value)
    {
        // The index is the group size at call time, so the first reward gets 0, the second 1, and
        // so on.
        QuestReward reward = QuestReward.create(size(), kind, id, value);
        this.addGoalTask(reward);
        return this;
    }

    public GoalSet addGoalTask(QuestReward task)
    {
        this.add(task);
        return this;
    }

    public GoalSet addGoalTasks(QuestReward... tasks)
    {
        for (int i = 0; i < tasks.length; i++)
        {
            this.add(tasks[i]);
        }
        return this;
    }

    public void resetGoals()
    {
        QuestReward goal;
        for (int i = 0; i < goals.size; i++)
        {
            goal = goals.get(i);
            // Null entries are skipped rather than reset.
            if (goal != null)
            {
                goal.reset();
            }
        }
    }

    public GoalSet copy()
    {
        GoalSet goal = new GoalSet(getId());
        Array<QuestReward> rs = getGoals();
        for (int i = 0; i < rs.size; i++)
        {
            // Each placeholder from createCoin(i, 0) is overwritten by copyFrom, so its contents
            // come from the source; the new set keeps this set's id.
            goal.addGoalTask(QuestReward.createCoin(i, 0).copyFrom(
                    rs.get(i)));
        }
        return goal;
    }

    public GoalSet copyFrom(GoalSet dt)
    {
        return copyFromCount(dt, dt.size());
    }

    public GoalSet copyFromCount(GoalSet dt, int count)
    {
        // All goals are reset first; the first min(count, source size) are overwritten in place
        // and missing ones appended. Extra goals are kept, not removed: with 3 goals and a 2-goal
        // source, the third stays in its reset state.
        resetGoals();
        Array<QuestReward> rs = dt.getGoals();
        int minCount = Math.min(count, rs.size);
        for (int i = 0; i < minCount; i++)
        {
            if (i < goals.size)
            {
                goals.get(i).copyFrom(rs.get(i));
            }
            else
            {
                add(QuestReward.createCoin(goals.size, 0).copyFrom(
                        rs.get(i)));
            }
        }
        return this;
    }

    public Array<QuestReward> getGoals()
    {
        return goals;
    }

    public int getRewardCount()
    {
        return goals.size;
    }

    public QuestReward getGoal(int id)
    {
        return goals.get(id);
    }

    public int getTotalFirst()
    {
        int total = 0;
        for (int i = 0; i < goals.size; i++)
        {
            total += goals.get(i).getCashAmount();
        }
        return total;
    }

    public int getTotalSecond()
    {
        int total = 0;
        for (int i = 0; i < goals.size; i++)
        {
            total += goals.get(i).getCoinAmount();
        }
        return total;
    }

    public int countCompleted()
    {
        int countGoal = 0;
        Array<QuestReward> goals = getGoals();
        for (int i = 0, goalsCount = goals.size; i < goalsCount; i++)
        {
            QuestReward goal = goals.get(i);
            // Counts goals whose hasAmount is true; an empty set gives 0.
            if (goal.hasAmount())
            {
                countGoal++;
            }
        }
        return countGoal;
    }

    /**
     * Returns true at the first non-null goal with a positive amount; an empty set gives false.
     */
    public boolean hasPositiveGoal()
    {
        QuestReward goal;
        for (int i = 0; i < goals.size; i++)
        {
            goal = goals.get(i);
            if (goal != null && goal.getAmount() > 0)
            {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void init()
    {
        super.init();
        // rebuild the typed list from the loaded items
        goals.clear();
        int count = size();
        for (int j = 0; j < count; j++)
        {
            goals.add((QuestReward) items.get(j));
        }
    }
}
