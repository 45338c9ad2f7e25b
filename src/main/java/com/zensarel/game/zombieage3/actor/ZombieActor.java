package com.zensarel.game.zombieage3.actor;

/**
 * A zombie of the game; its shared tables are built once, before the first zombie is made.
 */
public interface ZombieActor {

	static void preload() {
		GameActor.initTables();
	}
}
