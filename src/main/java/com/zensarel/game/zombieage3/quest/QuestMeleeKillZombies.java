/*
 * Quest with id 10 whose description and name are both built from the same string and the
 * formatted target; progress stays with the base class.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestMeleeKillZombies extends BaseQuest
{
	public QuestMeleeKillZombies()
	{
		super(10);
	}

	@Override
	public String getDescription()
	{
		return TextUtils.format(RES.quest_melee_kill_zombie, TimeUtils.formatNumber(
				getTarget()));
	}

	@Override
	public String getType()
	{
		return "QuestMeleeKillZombies";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_melee_kill_zombie, TimeUtils.formatNumber(
				getTarget()));
	}
}
