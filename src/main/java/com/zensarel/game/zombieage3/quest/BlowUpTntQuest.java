package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

/**
 * Quest with id 39 and type key "QuestBlowUpXTNT", named from RES.quest_blow_up_x_tnt filled with
 * the formatted target; progress and completion come from BaseQuest.
 */
public class BlowUpTntQuest extends BaseQuest
{
    public BlowUpTntQuest()
    {
        super(39);
    }

    @Override
    public String getType()
    {
        return "QuestBlowUpXTNT";
    }

    @Override
    public String getName()
    {
        return TextUtils.format(RES.quest_blow_up_x_tnt,
                TimeUtils.formatNumber(getTarget()));
    }
}
