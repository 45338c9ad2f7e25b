package com.zensarel.game.zombieage3.actor;

import com.zensarel.game.fw.activity.RGame;

/**
 * Sizes of the play field in camera units (y grows downward): the band of ground the actors
 * walk on, the middle of the road, and the distance and time units of a ride.
 */
public class Constants {

	public static final float MIN_Y = 250 * RGame.SCALE_FACTOR;
	public static final float MAX_Y = 470 * RGame.SCALE_FACTOR;
	public static final float ROAD_Y = (MIN_Y + MAX_Y) / 2;
	/**
	 * How far above or below itself a zombie looks for a target.
	 */
	public static final float VERTICAL_RANGE = 120 * RGame.SCALE_FACTOR;
	/**
	 * Camera units ridden for 3 m (see RewardLogic.calcSecondsCost).
	 */
	public static final float unitTime = 30 * RGame.SCALE_FACTOR;
	/**
	 * Seconds over which a tank of nitro (item 13) is used up: a base and an extra part.
	 */
	public static final float baseTime = 20;
	public static final float extraTime = 10;
}
