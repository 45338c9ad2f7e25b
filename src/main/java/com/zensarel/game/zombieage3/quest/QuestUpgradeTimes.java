/*
 * Quest with id 34 that relies on the inherited progress handling, adding only its type key and a
 * name with the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestUpgradeTimes extends BaseQuest
{
	public QuestUpgradeTimes()
	{
		super(34);
	}

	@Override
	public String getType()
	{
		return "QuestUpgradeXTimes";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_upgrade_weapon_x_time, TimeUtils.formatNumber(getTarget()));
	}
}
