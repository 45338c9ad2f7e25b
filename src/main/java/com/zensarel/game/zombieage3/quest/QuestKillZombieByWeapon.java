/*
 * Quest with id 25 that counts kills made with one weapon. setWeaponId chooses the weapon, the
 * name shows the target and that weapon's name, and addProgress adds 1 whenever the reported
 * weapon id matches.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestKillZombieByWeapon extends BaseQuest
{
	/**
	 * Stays 0 until setWeaponId is called, so reports of weapon id 0 match by default.
	 */
	private int weaponId;

	public QuestKillZombieByWeapon()
	{
		super(25);
	}

	public QuestKillZombieByWeapon setWeaponId(int weaponId)
	{
		this.weaponId = weaponId;
		return this;
	}

	@Override
	public String getType()
	{
		return "QuestKillXZombieByWeaponY";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_kill_x_zombie_by_y, TimeUtils
				.formatNumber(getTarget()), Gun
				.getWeaponName(weaponId));
	}

	@Override
	public boolean addProgress(int weaponId)
	{
		// The parameter shadows the field, so this.weaponId is the configured weapon; each match
		// adds exactly 1, not the argument.
		if (this.weaponId == weaponId)
			return super.addProgress(1);
		return false;
	}
}
