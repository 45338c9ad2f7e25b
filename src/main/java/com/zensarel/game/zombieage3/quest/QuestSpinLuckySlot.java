/*
 * Quest with id 12 that keeps the inherited progress handling and contributes only its type key
 * and a name showing the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestSpinLuckySlot extends BaseQuest
{
	public QuestSpinLuckySlot()
	{
		super(12);
	}

	@Override
	public String getType()
	{
		return "QuestSpinXTimes";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_spin_luckyslot, TimeUtils.formatNumber(getTarget()));
	}

}
