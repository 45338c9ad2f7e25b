package com.zensarel.game.zombieage3.actor;

import org.andengine.entity.Entity;

/**
 * Someone the zombies go after: the player, a partner or a defended object. It stands on the
 * ground at its position, has health, and is pushed back by the hits it takes.
 */
public class Actor extends Entity {

	protected int health;
	protected int maxHealth;
	/**
	 * Units per second along x.
	 */
	protected float velocityX;
	/**
	 * Height above the ground while jumping or flying.
	 */
	protected float airHeight;
	/**
	 * Depth below the ground while sinking or hiding.
	 */
	protected float depth;
	/**
	 * Facing right.
	 */
	protected boolean flipped;

	public Actor(float x, float y, int maxHealth) {
		super(x, y);
		this.maxHealth = health = maxHealth;
	}

	public float getPositionX() {
		return mX;
	}

	public float getPositionY() {
		return mY;
	}

	public void setFlippedHorizontal(boolean flipped) {
		this.flipped = flipped;
	}

	public float getVelocityX() {
		return velocityX;
	}

	public boolean isMoving() {
		return velocityX != 0;
	}

	public float getAirHeight() {
		return airHeight;
	}

	public float getDepth() {
		return depth;
	}

	public int getHealth() {
		return health;
	}

	public int getMaxHealth() {
		return maxHealth;
	}

	public boolean isDead() {
		return health <= 0;
	}

	/**
	 * Takes a hit of damage plus bonus, pushed push units toward direction (1 right, -1 left);
	 * kind says what hit it. Returns the health lost, 0 when it was dead or hidden already.
	 */
	public int calculateDamage(int damage, int bonus, int kind, float push, int direction) {
		if (isDead() || !isVisible()) {
			return 0;
		}
		int lost = Math.min(health, damage + bonus);
		health -= lost;
		setX(mX + push * direction);
		return lost;
	}
}
