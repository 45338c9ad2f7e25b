package com.zensarel.game.zombieage3.actor;

import settings.AdSettings.AdCallback;

/**
 * A zombie that leaps about while it has no one to chase.
 */
public interface Leaper {

	/**
	 * Leaps and tells the callback once it is back on the ground.
	 */
	void onLanded(AdCallback callback);
}
