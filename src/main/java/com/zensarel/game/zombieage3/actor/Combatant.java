package com.zensarel.game.zombieage3.actor;

import com.zensarel.game.zombieage3.data.ZombieData;

/**
 * What a spawner and a mission ask of a fighting zombie: set it up from its data, start it after a
 * delay, move it, let it attack, and read its place and data.
 */
public interface Combatant {

	void initialize(ZombieData data, int dataId);

	void setDelay(float delay);

	/**
	 * Moves at the given speed (units per second); false when it cannot move now.
	 */
	boolean walk(float vX, float vY);

	/**
	 * Stops moving and stands idle.
	 */
	void release();

	/**
	 * One attack step against the current target.
	 */
	void update();

	float getPositionX();

	float getPositionY();

	ZombieData getData();

	int getHealth2();
}
