package com.zensarel.game.zombieage3.actor;

/**
 * A heavy ally that zombies treat as their own kind of target.
 */
public interface Brute {
}
