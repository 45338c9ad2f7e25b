/*
 * Quest with id 17 that relies on base progress handling. Its name and description both insert the
 * formatted target along with hpThreshold.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestWinBattlesFullHp extends BaseQuest
{
	/**
	 * Public and static, so the value 75 shown in both texts is shared by all instances.
	 */
	public static final int hpThreshold = 75;

	public QuestWinBattlesFullHp()
	{
		super(17);
	}

	@Override
	public String getType()
	{
		return "QuestWinXBattlesFullHp";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_win_x_battle_full_hp, TimeUtils
				.formatNumber(getTarget()), hpThreshold);
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_win_x_battle_full_hp2, TimeUtils
				.formatNumber(getTarget()), hpThreshold);
	}
}
