package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

/**
 * Quest with id 31 and type key "QuestBreakXObstacles"; its name is RES.quest_break_x_obstacles
 * filled with the formatted target, and BaseQuest handles progress.
 */
public class BreakObstaclesQuest extends BaseQuest
{
    public BreakObstaclesQuest()
    {
        super(31);
    }

    @Override
    public String getType()
    {
        return "QuestBreakXObstacles";
    }

    @Override
    public String getName()
    {
        return TextUtils.format(RES.quest_break_x_obstacles,
                TimeUtils.formatNumber(getTarget()));
    }
}
