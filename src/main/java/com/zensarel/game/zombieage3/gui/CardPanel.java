package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.utils.RES;

/**
 * A hero's armor and damage as bars next to a hero card. Each bar runs from the level-0 value to
 * the current one, as a share of the top level's value, with the gain of the next level beside it.
 */
public class CardPanel extends PropertyPanel {
	private static final int ARMOR = 0;
	private static final int DAMAGE = 1;

	@Override
	void initRows() {
		addRow(RES.hero_armor);
		addRow(RES.hero_damage);
	}

	public void setHero(Building hero, boolean animate) {
		int level = hero.getLevel();
		int top = hero.getMaxLevel();
		int next = Math.min(level + 1, top);
		showStat(ARMOR, hero.getArmorAt(0), hero.getArmorAt(level), hero.getArmorAt(next), hero.getArmorAt(top), animate);
		showStat(DAMAGE, hero.getDamageAt(0), hero.getDamageAt(level), hero.getDamageAt(next), hero.getDamageAt(top),
				animate);
	}

	private void showStat(int row, int base, int value, int next, int top, boolean animate) {
		updateRow(row, 100f * base / top, 100f * value / top, value, animate, active);
		setSignedValue(row, next - value);
	}
}
