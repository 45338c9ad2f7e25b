/*
 * Ad-completion callback that hands the stored goal rewards to the booster popup reached through
 * its head-start listener once the ad finishes.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;

class AdCompletionCallback implements settings.AdSettings.AdCallback {
	final HeadStartCallback headStart;
	final Array rewards;

	AdCompletionCallback(HeadStartCallback headStart, Array rewards) {
		this.headStart = headStart;
		this.rewards = rewards;
	}

	@Override
	public void onComplete(Object state) {
		headStart.booster.onQuestsRewarded(rewards);
	}
}
