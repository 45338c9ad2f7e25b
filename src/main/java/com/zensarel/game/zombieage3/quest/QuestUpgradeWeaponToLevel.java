/*
 * Quest with id 22 whose progress tracks the highest level among unlocked guns in the player's
 * inventory. refresh rebuilds that value by scanning the inventory, and addProgress only raises
 * it. The name passes the raw target level.
 */
package com.zensarel.game.zombieage3.quest;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.data.BaseWeapon;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestUpgradeWeaponToLevel extends BaseQuest
{
	public QuestUpgradeWeaponToLevel()
	{
		super(22);
	}

	@Override
	public String getType()
	{
		return "QuestUpgradeWeaponToLevelX";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_upgrade_weapon_to_level, getTarget());
	}

	@Override
	public boolean addProgress(int realAmount)
	{
		// Levels are compared, not summed. With a stored level 4, reporting 6 replaces it with 6,
		// while reporting 4 returns false and changes nothing.
		if (realAmount > progress.getValue())
		{
			progress.setValue(0);
			return super.addProgress(realAmount);
		}
		return false;
	}

	@Override
	public void refresh()
	{
		// The inventory scan comes after the base refresh, so the computed maximum is the value
		// progress ends with.
		super.refresh();

		Array<Gun> weapons = GameData.getInstance().getInventory().getGuns();

		// Locked guns are skipped, and if none is unlocked progress is set to 0.
		int max = 0;
		for (int i = 0; i < weapons.size; i++)
		{
			Gun gun = (Gun) weapons.get(i);

			if (gun.isUnlocked())
			{
				if (gun.getLevel() > max)
				{
					max = gun.getLevel();
				}
			}
		}

		progress.setValue(max);
	}

}
