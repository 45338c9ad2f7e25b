package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.utils.RES;

/**
 * A gun's damage and fire rate as bars next to a card of the hero holding it. Each bar runs from
 * the level-0 value to the current one, as a share of the top level's value; on wide screens the
 * gain of the next level is shown beside it. While the gun upgrades, the card counts down.
 */
public class GunInfoPanel extends PropertyPanel {
	private static final int DAMAGE = 0;
	private static final int FIRE_RATE = 1;

	private boolean wide;

	@Override
	void initRows() {
		addRow(RES.gun_damage);
		addRow(RES.gun_fire_rate);
	}

	public void setWide(boolean wide) {
		this.wide = wide;
	}

	public void setGun(Gun gun, int skin, boolean animate) {
		cardSprite.setGun(gun, skin);
		gameState = gun.getUpgradeTimer();
		if (gameState != null && gameState.getRemaining() <= 0) {
			gameState = null;
		}
		int level = gun.getLevel();
		int top = gun.getMaxLevel();
		int next = Math.min(level + 1, top);
		showStat(DAMAGE, gun.getDamageAt(0), gun.getDamageAt(level), gun.getDamageAt(next), gun.getDamageAt(top), animate);
		showStat(FIRE_RATE, gun.getFireRateAt(0), gun.getFireRateAt(level), gun.getFireRateAt(next),
				gun.getFireRateAt(top), animate);
	}

	private void showStat(int row, int base, int value, int next, int top, boolean animate) {
		updateRow(row, 100f * base / top, 100f * value / top, value, animate, active);
		setSignedValue(row, wide ? next - value : 0);
	}
}
