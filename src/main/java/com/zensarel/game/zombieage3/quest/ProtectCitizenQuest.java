package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

/**
 * Quest with id 26 and type key "QuestProtectXCitizen"; its name is RES.quest_protect_x_citizen
 * filled with the formatted target, and BaseQuest handles progress.
 */
public class ProtectCitizenQuest extends BaseQuest
{

    public ProtectCitizenQuest()
    {
        super(26);
    }

    @Override
    public String getType()
    {
        return "QuestProtectXCitizen";
    }

    @Override
    public String getName()
    {
        return TextUtils
                .format(RES.quest_protect_x_citizen, TimeUtils.formatNumber(getTarget()));
    }
}
