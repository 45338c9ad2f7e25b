/*
 * Use-button listener for the booster popup. When an ad is loaded, it stores an
 * AdCompletionCallback holding the goal set's rewards and a revive reward labelled "head_start" in
 * AdManager's static fields, then shows an interstitial.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.Analytics;

class HeadStartCallback implements UiButton.ButtonListener {

	final BoosterRecommendationScene booster;
	final GoalSet goalSet;

	HeadStartCallback(BoosterRecommendationScene booster, GoalSet questSet) {
		this.booster = booster;
		this.goalSet = questSet;
	}

	@Override
	public void onClick(UiButton pButton) {
		if (AdManager.getInstance().hasLoadedAd()) {
			final Array<QuestReward> rw = goalSet.getGoals();
			AdManager.adQuality = new AdCompletionCallback(this, rw);
			AdManager.questState = QuestReward.createRevive(0, 1).setLabel("head_start");
			AdManager.getInstance().showInterstitial(null);
		}
		// Logged on every tap, whether or not an ad was available.
		Analytics.logEvent("head_start");
	}
}
