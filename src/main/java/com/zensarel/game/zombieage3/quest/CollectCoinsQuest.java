package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

/**
 * Quest with id 9 and type key "QuestCollectXCoins", named from RES.quest_collect_coins with the
 * formatted target; progress and completion come from BaseQuest.
 */
public class CollectCoinsQuest extends BaseQuest
{
    public CollectCoinsQuest()
    {
        super(9);
    }

    @Override
    public String getType()
    {
        return "QuestCollectXCoins";
    }

    @Override
    public String getName()
    {
        return TextUtils.format(RES.quest_collect_coins,
                TimeUtils.formatNumber(getTarget()));
    }
}
