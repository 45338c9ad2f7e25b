package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

/**
 * Quest with id 11 and type key "QuestBreakIceBlock"; its name is RES.quest_break_ice_block filled
 * with the formatted target, and BaseQuest handles progress.
 */
public class BreakIceBlockQuest extends BaseQuest
{
    public BreakIceBlockQuest()
    {
        super(11);
    }

    @Override
    public String getType()
    {
        return "QuestBreakIceBlock";
    }

    @Override
    public String getName()
    {
        return TextUtils.format(RES.quest_break_ice_block,
                TimeUtils.formatNumber(getTarget()));
    }
}
