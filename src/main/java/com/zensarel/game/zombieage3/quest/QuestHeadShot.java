/*
 * Quest with id 41 that keeps the base progress handling and contributes only its type key and a
 * name with the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestHeadShot extends BaseQuest
{
	public QuestHeadShot()
	{
		super(41);
	}

	@Override
	public String getType()
	{
		return "QuestHeadShotXTimes";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_head_shot_x_times, TimeUtils.formatNumber(getTarget()));
	}
}
