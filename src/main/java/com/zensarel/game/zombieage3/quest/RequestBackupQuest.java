package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.quest.Quest;
import com.zensarel.game.fw.utils.TextUtils;

/**
 * Quest with id 8 and type key "QuestRequestXBackUp", named from RES.quest_request_backup with the
 * formatted target.
 */
public class RequestBackupQuest extends BaseQuest
{
    public RequestBackupQuest()
    {
        super(8);
    }

    @Override
    public String getType()
    {
        return "QuestRequestXBackUp";
    }

    @Override
    public String getName()
    {
        return TextUtils.format(RES.quest_request_backup,
                TimeUtils.formatNumber(getTarget()));
    }

    /**
     * pX is ignored, so getNameForTarget and getDescriptionForTarget also show a target of 1 for
     * any value passed, and progress reaching 1 completes the quest.
     */
    @Override
    public Quest<QuestEventData, GoalSet> setTarget(int pX)
    {
        // this quest always uses a requirement of 1
        return super.setTarget(1);
    }
}
