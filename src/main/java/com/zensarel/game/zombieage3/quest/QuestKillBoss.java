/*
 * Quest with id 14 that counts one step for each reported id that isBossId accepts. The name shows
 * the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestKillBoss extends BaseQuest
{
	public QuestKillBoss()
	{
		super(14);
	}

	@Override
	public String getType()
	{
		return "QuestKillXBoss";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_kill_x_boss, TimeUtils.formatNumber(getTarget()));
	}
	
	@Override
	public boolean addProgress(int kind)
	{
		// The argument is the killed id; any boss id adds exactly 1, whichever boss it was.
		if (isBossId(kind))
			return super.addProgress(1);
		return false;
	}
	
	/**
	 * Accepts exactly the ids 9 through 17 inclusive. For example, 9 and 17 pass, while 8 and 18
	 * fail.
	 */
	public static boolean isBossId(int id)
	{
		return id == 9 || id == 10
			|| id == 11 || id == 12
			|| id == 13 || id == 14
			|| id == 15 || id == 16
			|| id == 17;
	}
}
