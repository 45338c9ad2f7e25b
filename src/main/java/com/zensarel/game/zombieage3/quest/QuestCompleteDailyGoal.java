/*
 * Quest with id 29 that keeps the base progress handling and only adds its type key and a name
 * with the formatted target number.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestCompleteDailyGoal extends BaseQuest
{
	public QuestCompleteDailyGoal()
	{
		super(29);
	}

	@Override
	public String getType()
	{
		return "QuestCompleteXDailyGoal";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_complete_x_daily_goals, TimeUtils.formatNumber(getTarget()));
	}
}
