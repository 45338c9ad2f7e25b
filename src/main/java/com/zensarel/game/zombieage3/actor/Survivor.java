package com.zensarel.game.zombieage3.actor;

/**
 * A citizen the player escorts; zombies go for them like for the player.
 */
public class Survivor extends DefenseTarget {

	public Survivor(float x, float y, int maxHealth) {
		super(x, y, maxHealth);
	}
}
