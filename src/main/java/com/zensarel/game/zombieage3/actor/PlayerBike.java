package com.zensarel.game.zombieage3.actor;

import com.badlogic.gdx.utils.IntFloatMap;
import com.zensarel.game.zombieage3.data.item.Item;
import com.zensarel.game.zombieage3.handler.BaseMission;
import com.zensarel.game.zombieage3.handler.HandlerHolder;
import com.zensarel.game.zombieage3.handler.Road;
import com.zensarel.game.zombieage3.handler.mission.BikeRacingMission;
import com.zensarel.game.zombieage3.pool.Pools;

/**
 * The player on the bike. Boost items work for a while once used: kunai (kind 2), radar (4),
 * rocket (5), laser (10) and nitro (13), which also boosts the race being ridden while it works; a
 * medkit (3) or a repair kit (11) restores its health.
 */
public class PlayerBike extends Actor {

	/**
	 * Seconds a boost item works.
	 */
	public static final float EFFECT_TIME = 10;

	private final IntFloatMap effects = new IntFloatMap();
	private float maxX;
	private float minX;

	public PlayerBike(float x, float y, int maxHealth) {
		super(x, y, maxHealth);
	}

	/**
	 * Takes the bounds of the road it rides on.
	 */
	public void prepare() {
		Road road = Pools.getInstance().getLevel();
		maxX = road.getMaxX();
		minX = road.getMinX();
	}

	/**
	 * The x it can ride up to.
	 */
	public float getMaxX() {
		return maxX;
	}

	/**
	 * The x it stays to the right of.
	 */
	public float getRightLimit() {
		return minX;
	}

	public boolean isHidden() {
		return !isVisible();
	}

	/**
	 * Uses one of the item (free when it was paid for otherwise, e.g. by a video).
	 */
	public void useItem(Item item, boolean free) {
		if (!free) {
			item.addCount(-1);
		}
		if (item.getType() == 3 || item.getType() == 11) {
			health = maxHealth;
		} else {
			effects.put(item.getType(), EFFECT_TIME);
			setRaceBoosted(isNitroActive());
		}
	}

	/**
	 * Starts or ends the nitro boost of the race being ridden, if one is.
	 */
	private static void setRaceBoosted(boolean boosted) {
		BaseMission mission = HandlerHolder.getInstance() == null ? null : HandlerHolder.getInstance().getMission();
		if (mission instanceof BikeRacingMission && ((BikeRacingMission) mission).isNitroBoosted() != boosted) {
			((BikeRacingMission) mission).setNitroBoosted(boosted);
		}
	}

	private boolean isActive(int kind) {
		return effects.get(kind, 0) > 0;
	}

	public boolean isKunaiActive() {
		return isActive(2);
	}

	public boolean isRadarActive() {
		return isActive(4);
	}

	public boolean isRocketActive() {
		return isActive(5);
	}

	public boolean isLaserActive() {
		return isActive(10);
	}

	public boolean isNitroActive() {
		return isActive(13);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		for (IntFloatMap.Entry effect : effects.entries()) {
			effects.put(effect.key, effect.value - pSecondsElapsed);
		}
		if (effects.containsKey(13)) {
			setRaceBoosted(isNitroActive());
		}
	}
}
