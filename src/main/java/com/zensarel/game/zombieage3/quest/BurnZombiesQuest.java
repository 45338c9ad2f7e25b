package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

/**
 * Quest with id 5 and type key "QuestBurnXZombies", named from RES.quest_burn_zombies with the
 * formatted target; progress and completion come from BaseQuest.
 */
public class BurnZombiesQuest extends BaseQuest
{
    public BurnZombiesQuest()
    {
        super(5);
    }

    @Override
    public String getType()
    {
        return "QuestBurnXZombies";
    }

    @Override
    public String getName()
    {
        return TextUtils.format(RES.quest_burn_zombies,
                TimeUtils.formatNumber(getTarget()));
    }
}
