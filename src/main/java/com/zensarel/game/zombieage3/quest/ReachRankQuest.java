package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.fw.utils.TextUtils;

/**
 * Quest with id 20 and type key "QuestReachRankX"; its name passes the raw target, not a formatted
 * number. Progress tracks the highest reported value and is reloaded from GameData's level on
 * init.
 */
public class ReachRankQuest extends BaseQuest
{
    public ReachRankQuest()
    {
        super(20);

    }

    @Override
    public String getType()
    {
        return "QuestReachRankX";
    }

    @Override
    public String getName()
    {
        return TextUtils.format(RES.quest_reach_rank_x, getTarget());
    }

    @Override
    public boolean addProgress(int pProgress)
    {
        // A report replaces progress only when it is larger; equal or smaller values return false.
        if (pProgress > progress.getValue())
        {
            progress.setValue(0); // reset
            return super.addProgress(pProgress);
        }
        else
        {
            return false;
        }
    }

    @Override
    protected void init()
    {
        super.init();

        // Runs after super.init, so any saved progress is overwritten with GameData's current
        // level each time init runs.
        progress.setValue(GameData.getInstance().getLevel());
    }
}
