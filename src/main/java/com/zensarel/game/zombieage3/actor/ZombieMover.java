package com.zensarel.game.zombieage3.actor;

/**
 * A boss that leads minion zombies (they walk to it and it sends them on) and moves in jumps
 * that stop short of obstacles and targets.
 */
public interface ZombieMover {

	float getX();

	float getY();

	boolean isDead();

	/**
	 * A minion has reached its leader.
	 */
	void triggerAttack(GameActor minion);

	/**
	 * Unbroken obstacles within range ahead.
	 */
	int countObstacles(float rangeX, float rangeY);

	/**
	 * The zombie within range ahead, or null.
	 */
	GameActor findTargetAt(float rangeX, float rangeY);

	void haltJump();
}
