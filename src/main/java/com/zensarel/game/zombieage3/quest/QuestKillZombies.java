/*
 * Counts one step per reported zombie kind that passes the targetKind filter; -1 lets every kind
 * count. The id constructor lets subclasses reuse the filter under another quest id.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestKillZombies extends BaseQuest
{
	/**
	 * Negative means no filter. Subclasses set it to restrict which kinds count.
	 */
	protected int targetKind = -1;

	public QuestKillZombies()
	{
		super(2);
	}

	public QuestKillZombies(int id)
	{
		super(id);
	}

	@Override
	public String getType()
	{
		return "QuestKillXZombies";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_kill_zombies, TimeUtils.formatNumber(getTarget()));
	}

	@Override
	public boolean addProgress(int kind)
	{
		// Only equality is checked, so for example targetKind 4 counts a report of 4 and ignores
		// 5.
		if (kind == targetKind || targetKind < 0)
		{
			return super.addProgress(1);
		}
		return false;
	}
}
