/*
 * Quest with id 23 whose target is a number of seconds and whose progress keeps only the largest
 * value reported.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestSurviveTime extends BaseQuest
{
	public QuestSurviveTime()
	{
		super(23);
	}

	@Override
	public String getType()
	{
		return "QuestSurviveXTimes";
	}

	@Override
	public String getName()
	{
		String name;
		final long seconds = getTarget();
		final long hours = TimeUtils
				.toHours(seconds * 1000L);
		// Under one hour the name shows whole minutes by integer division, so a target of 1800
		// shows 30 and 90 shows 1. Otherwise the full time is formatted from milliseconds.
		if (hours <= 0)
		{
			name = TextUtils.format(RES.quest_survive_x_times, seconds
					/ 60L);
		}
		else
		{
			name = TextUtils
					.format(RES.quest_survive_x_times2, TimeUtils
							.formatTime(seconds * 1000L));
		}
		return name;
	}

	@Override
	public boolean addProgress(int realAmount)
	{
		// Only a longer value than the stored one is kept; the reset makes the base store it in
		// place of adding to it.
		if (realAmount > progress.getValue())
		{
			progress.setValue(0);
			return super.addProgress(realAmount);
		}

		return false;
	}
}
