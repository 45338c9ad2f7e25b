package com.zensarel.game.zombieage3.actor;

/**
 * A boss zombie with skills of its own; while it casts skill 20 it still reacts to hits, burns
 * and knock-ups.
 */
public interface ZombieBoss {

	/**
	 * The skill being cast.
	 */
	int getBossType();
}
