/*
 * Quest with id 15 that relies on the base progress handling, adding only its type key and a name
 * showing the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestCritTimes extends BaseQuest
{
	public QuestCritTimes()
	{
		super(15);
	}

	@Override
	public String getType()
	{
		return "QuestCritXTimes";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_crit_x_times, TimeUtils.formatNumber(getTarget()));
	}
}
