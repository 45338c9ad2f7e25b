/*
 * Quest with id 33 whose progress holds the highest value reported so far rather than a running
 * sum; the name shows the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestHaveFriends extends BaseQuest
{
	public QuestHaveFriends()
	{
		super(33);
	}

	@Override
	public String getType()
	{
		return "QuestHaveXFriends";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_have_x_friends, TimeUtils.formatNumber(getTarget()));
	}

	@Override
	public boolean addProgress(int realAmount)
	{
		// The argument is a current total, not an increment. Only a larger value is accepted, and
		// progress is cleared before it is handed to the base. With a stored 3, reporting 5 leaves
		// 5 rather than 8, and reporting 3 or less returns false.
		if (realAmount > progress.getValue())
		{
			progress.setValue(0);
			return super.addProgress(realAmount);
		}
		return false;
	}
}
