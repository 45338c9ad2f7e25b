package com.zensarel.game.zombieage3.quest;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.quest.QuestState;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.utils.RES;

/**
 * The rank quests: three quests for each rank, larger at each rank. Finishing all three gives the
 * rank's reward and raises the player's rank; the quests then start over for the new rank.
 */
public class LevelQuest extends DataGroup
{
    private final DataGroup questGroup = add(new DataGroup(0));
    private final BooleanData bonusClaimed = add(new BooleanData(1));
    private final Array<BaseQuest> quests = new Array<BaseQuest>();

    public LevelQuest(int id)
    {
        super(id);
        quests.add(questGroup.add(new QuestCompleteMission()));
        quests.add(questGroup.add(new QuestKillZombies()));
        quests.add(questGroup.add(new CollectCoinsQuest()));
        // A rank quest's own reward is only its price when it is finished at once for cash
        // (BaseQuest.getRewardAmount: the share of it still missing).
        for (int i = 0; i < quests.size; i++)
        {
            quests.get(i).getGoal().addGoalTask(QuestReward.createCash(0, 10));
        }
    }

    /**
     * The quests get the loaded rank's targets before they check whether they are finished.
     */
    @Override
    protected void init()
    {
        getCardQuests();
        super.init();
    }

    private int getRank()
    {
        return GameData.getInstance().getLevel();
    }

    /**
     * The current rank's quests, their targets set for it.
     */
    public Array<BaseQuest> getCardQuests()
    {
        int step = getRank() + 1;
        quests.get(0).setTarget(3 * step);
        quests.get(1).setTarget(100 * step);
        quests.get(2).setTarget(1000 * step);
        return quests;
    }

    public BaseQuest getQuestAt(int index)
    {
        return getCardQuests().get(index);
    }

    /**
     * The current rank as a stage of the chain, with its reward.
     */
    public QuestState<QuestEventData, GoalSet> getCurrentQuestState()
    {
        int rank = getRank();
        GoalSet reward = GoalSet.create(0).addGoalTasks(QuestReward.createCoin(0, 1000 * (rank + 1)),
                QuestReward.createCash(1, 5));
        return new QuestState<QuestEventData, GoalSet>(rank, TextUtils.format(RES.rank_format, rank + 1), reward);
    }

    /**
     * What finishing the last rank's quests gave: the rank now held.
     */
    public String getReward()
    {
        return TextUtils.format(RES.rank_format, getRank());
    }

    /**
     * When the rank's quests are all finished: gives the reward, raises the rank and starts the
     * quests over. The caller announces what the new rank unlocks, now (true) or later.
     */
    public boolean completeLevel(boolean announce)
    {
        Array<BaseQuest> current = getCardQuests();
        for (int i = 0; i < current.size; i++)
        {
            if (!current.get(i).isFinished())
            {
                return false;
            }
        }
        GameData data = GameData.getInstance();
        data.applyRewards(getCurrentQuestState().getGoalSet().getGoals(), false);
        data.addLevel();
        for (int i = 0; i < current.size; i++)
        {
            current.get(i).restart();
        }
        bonusClaimed.setValue(false);
        data.save();
        return true;
    }

    /**
     * The rank's reward once more, once per rank, for sharing the game.
     */
    public void claimReward()
    {
        if (!bonusClaimed.isValue())
        {
            bonusClaimed.setValue(true);
            GameData.getInstance().applyRewards(getCurrentQuestState().getGoalSet().getGoals(), true);
        }
    }
}
