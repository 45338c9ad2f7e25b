/*
 * Quest with id 36 that keeps the inherited progress handling and supplies only its type key and a
 * name with the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestWinCoinFromLuckySlot extends BaseQuest
{
	public QuestWinCoinFromLuckySlot()
	{
		super(36);
	}

	@Override
	public String getType()
	{
		return "QuestWinXCoinFromLuckySlot";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_win_x_coin_from_lucky_slot, TimeUtils.formatNumber(
				getTarget()));
	}
}
