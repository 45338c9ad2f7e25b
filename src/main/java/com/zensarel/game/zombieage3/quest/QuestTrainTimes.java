/*
 * Quest with id 35 that keeps the base progress handling and supplies only its type key and a name
 * holding the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestTrainTimes extends BaseQuest
{
	public QuestTrainTimes()
	{
		super(35);
	}
	
	@Override
	public String getType()
	{
		return "QuestTrainXTimes";
	}
	
	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_train_hero_x_times,TimeUtils.formatNumber(getTarget()));
	}
}
