/*
 * Quest with id 32 that keeps the inherited progress handling and only supplies its type key and a
 * name with the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestKillEnrageZombies extends BaseQuest
{
	public QuestKillEnrageZombies()
	{
		super(32);
	}

	@Override
	public String getType()
	{
		return "QuestKillXEnrageZombies";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_kill_x_enrage_zombies, TimeUtils.formatNumber(getTarget()));
	}

}
