/*
 * Restricts the kill counter to one zombie kind: it reuses QuestKillZombies' kind filter under id
 * 3 and builds its name from the target count and that zombie's display name.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.data.ZombieData;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestKillSpecZombieType extends QuestKillZombies
{
	public QuestKillSpecZombieType()
	{
		super(3);
	}

	@Override
	public String getType()
	{
		return "QuestKillSpecZombieType";
	}

	@Override
	public String getName()
	{
		// The zombie is looked up by the stored targetKind, so the name reflects whatever
		// setTargetKind last set.
		return TextUtils.format(RES.quest_kill_spec_zombie_type, TimeUtils.formatNumber(getTarget()), ZombieData.getZombie(targetKind).getDisplayName());
	}

	/**
	 * Writes the inherited targetKind that addProgress filters on; a non-negative value stops
	 * other kinds from counting.
	 */
	public QuestKillZombies setTargetKind(int kind)
	{
		this.targetKind = kind;

		return this;
	}
}
