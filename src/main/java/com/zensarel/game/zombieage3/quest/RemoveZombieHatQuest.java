package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

/**
 * Quest id 28. The name shows the target formatted with TimeUtils.formatNumber.
 */
public class RemoveZombieHatQuest extends BaseQuest
{
    public RemoveZombieHatQuest()
    {
        super(28);
    }

    @Override
    public String getType()
    {
        return "QuestRemoveXZombieHat";
    }

    @Override
    public String getName()
    {
        return TextUtils.format(RES.quest_remove_x_zombie_hat,
                TimeUtils.formatNumber(getTarget()));
    }
}
