package com.zensarel.game.zombieage3.actor;

/**
 * An object the player defends (a barricade, a car, a citizen); zombies attack it like a player.
 */
public class DefenseTarget extends Actor {

	public DefenseTarget(float x, float y, int maxHealth) {
		super(x, y, maxHealth);
	}
}
