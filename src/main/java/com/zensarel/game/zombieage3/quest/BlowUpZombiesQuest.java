package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

/**
 * Quest with id 4 and type key "QuestBlowUpXZombies"; its name is RES.quest_blowup_zombies filled
 * with the formatted target, and BaseQuest handles progress.
 */
public class BlowUpZombiesQuest extends BaseQuest
{
    public BlowUpZombiesQuest()
    {
        super(4);
    }

    @Override
    public String getType()
    {
        return "QuestBlowUpXZombies";
    }

    @Override
    public String getName()
    {
        return TextUtils.format(RES.quest_blowup_zombies,
                TimeUtils.formatNumber(getTarget()));
    }
}
