/*
 * Quest with id 37 that keeps the base progress handling, providing a type key and a name with the
 * formatted target. It also holds a per-instance kind and a class-wide kind, each with its own
 * setter.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestWinItemsFromLuckySlot extends BaseQuest
{
	/**
	 * Static, so setSharedTargetKind changes the value for every instance at once.
	 */
	private static int sharedTargetKind = -1;
	private int targetKind = -1;

	public QuestWinItemsFromLuckySlot()
	{
		super(37);
	}

	public static void setSharedTargetKind(int kind)
	{
		sharedTargetKind = kind;
	}

	@Override
	public String getType()
	{
		return "QuestWinXItemsFromLuckySlot";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_win_x_item_from_lucky_slot, TimeUtils.formatNumber(
				getTarget()));
	}

	public QuestWinItemsFromLuckySlot setTargetKind(int kind)
	{
		this.targetKind = kind;

		return this;
	}
}
