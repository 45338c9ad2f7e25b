/*
 * Quest with id 16 that relies on the base progress handling and supplies only its type key and a
 * name with the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestShotBullets extends BaseQuest
{

	public QuestShotBullets()
	{
		super(16);
	}

	@Override
	public String getType()
	{
		return "QuestShotXBullets";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_shot_x_bullets, TimeUtils.formatNumber(getTarget()));
	}

}
