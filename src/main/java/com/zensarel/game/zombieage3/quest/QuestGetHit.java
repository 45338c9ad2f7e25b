/*
 * Quest with id 19 that relies on base progress handling, providing only its type key and a name
 * showing the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestGetHit extends BaseQuest
{
	public QuestGetHit()
	{
		super(19);
	}

	@Override
	public String getType()
	{
		return "QuestGetHitXTimes";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_get_hit_x_times, TimeUtils.formatNumber(getTarget()));
	}
}
