package com.zensarel.game.zombieage3.handler;

/**
 * The stretch of ground a mission is played on, from minX to maxX.
 */
public class Road {

	private final float minX;
	private final float maxX;

	public Road(float minX, float maxX) {
		this.minX = minX;
		this.maxX = maxX;
	}

	public float getMinX() {
		return minX;
	}

	public float getMaxX() {
		return maxX;
	}
}
