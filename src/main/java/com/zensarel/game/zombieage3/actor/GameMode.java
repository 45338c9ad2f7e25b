package com.zensarel.game.zombieage3.actor;

import com.zensarel.game.zombieage3.pool.DefenseTargetPool;

/**
 * Ways a mission can be played that change how zombies pick their targets.
 */
public enum GameMode {

	/**
	 * There are objects to defend: zombies go for them first.
	 */
	Defense;

	public boolean isActive() {
		return DefenseTargetPool.getInstance().getTargets().size > 0;
	}
}
