package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

/**
 * Quest with id 21 and type key "QuestReachComboX", named from RES.quest_reach_combo_x with the
 * formatted target.
 */
public class ReachComboQuest extends BaseQuest
{
    protected int combo;

    public ReachComboQuest()
    {
        super(21);
    }

    @Override
    public String getType()
    {
        return "QuestReachComboX";
    }

    @Override
    public String getName()
    {
        return TextUtils.format(RES.quest_reach_combo_x,
                TimeUtils.formatNumber(getTarget()));
    }

    /**
     * Stores only a new best: a report above current progress replaces it (zero then add), so 8
     * over 5 gives progress 8. Equal or lower reports return false and change nothing.
     */
    @Override
    public boolean addProgress(int pProgress)
    {
        if (pProgress > getProgress())
        {
            progress.setValue(0); // reset
            return super.addProgress(pProgress);
        }
        else
        {
            return false;
        }
    }
}
