/*
 * Quest with id 42 that counts one step each time a reported kind matches its target kind, or any
 * kind while the target is unset. Its display name inserts the formatted target and a label picked
 * from the target kind. setTargetKind returns this, so it can be chained right after construction.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestCollectGiftEvent extends BaseQuest
{
	protected int targetKind = -1;

	public QuestCollectGiftEvent()
	{
		super(42);
	}

	@Override
	public String getType()
	{
		return "QuestCollectXGiftEventY";
	}

	@Override
	public String getName()
	{
		// Kinds 2 to 6 map to event labels; any other kind, including the unset -1, keeps this
		// literal fallback.
		String item = "items";
		if (targetKind == 6)
		{
			item = RES.event_target_zombie_brain;
		}
		else if (targetKind == 5)
		{
			item = RES.event_target_noel_candy;
		}
		else if (targetKind == 4)
		{
			item = RES.event_target_halloween_candy;
		}
		else if (targetKind == 2)
		{
			item = RES.event_target_burger;
		}
		else if (targetKind == 3)
		{
			item = RES.event_target_medicin;
		}

		return TextUtils.format(RES.quest_collect_x_gift_event_y, TimeUtils.formatNumber(getTarget()), item);
	}

	@Override
	public boolean addProgress(int kind)
	{
		// A negative targetKind counts every kind. The argument is only compared, never added:
		// each match adds exactly 1.
		if (kind == targetKind || targetKind < 0)
		{
			return super.addProgress(1);
		}
		return false;
	}

	public QuestCollectGiftEvent setTargetKind(int kind)
	{
		this.targetKind = kind;

		return this;
	}
}
