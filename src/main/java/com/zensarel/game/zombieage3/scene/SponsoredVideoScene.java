/*
 * Shows a popup that offers a reward for watching an interstitial ad. When an ad is loaded, the
 * claim button builds a reward and registers an AdManager callback. That callback grants the
 * reward, marks the popup rewarded, closes it and passes the reward to the map scene. Closing
 * through back() instead reports a zero-coin reward to the map scene unless rewarded is set, and
 * reset() clears that flag for the next showing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.ads.AdManager2;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.sprite.CoinRewardSprite;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.FirebaseEventTracker;
import com.zensarel.game.zombieage3.utils.RES;
import reward.RewardLogic;
import settings.AdSettings;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class SponsoredVideoScene extends PopupScene {

	private IconLabel coinIcon;
	private AvatarSprite giftBoxSprite;
	private UiButton claimButton;
	/**
	 * True only after the ad callback has granted the reward; back() uses it to choose between
	 * silence and the zero-coin notice.
	 */
	private boolean rewarded;

	public SponsoredVideoScene() {
		super(73, false, RGame.SCALE_FACTOR * 576, RES.freecoin_video_ads2,
				RES.freecoin_video_ads2.length());
	}

	@Override
	public void onClick(UiButton button) {
		// Presses are ignored while the close button still has entity modifiers running, the same
		// guard back() uses.
		if (closeButton.getEntityModifierCount() > 0) {
			return;
		}

		if (closeButton == button) {
			back();
		} else if (button == claimButton) {
			if (AdManager.getInstance().hasLoadedAd()) {
				// Created before the ad and captured, so the callback grants the same reward that
				// is stored in AdManager.questState.
				final QuestReward reward = RewardLogic.createVideoReward();
				AdManager.adQuality = new AdSettings.AdCallback() {

					@Override
					public void onComplete(Object data) {
						GameData.getInstance().giveReward(reward);
						// Set before back() so back() does not also send the zero-coin notice to
						// the map scene.
						rewarded = true;
						back();
						
						MapScene mapScene = (MapScene) SceneManager
								.getScene(MapScene.class);
						if (mapScene != null) {
							mapScene.onQuestChanged(reward);
						}
						
						FirebaseEventTracker.getInstance().logWatchHomeAds();
					}

				};
				AdManager.questState = reward;
				AdManager.getInstance().showInterstitial(null);
			}

			// Logged on every claim press, whether or not an ad was loaded.
			Analytics.logEvent("box");
		}
	}

	@Override
	protected void initUi() {
		EntityFactory.attachSprite(
				giftBoxSprite = EntityFactory.createSprite("giftbox.png", background),
				background);
		giftBoxSprite.setY(RGame.SCALE_FACTOR * 60);

		Font font = FontLoader.getFont("font50.fnt");
		Text subDescription = EntityFactory.createText(
				RES.sponsored_videos_suggest, font, background, 0,
				new TextOptions(HorizontalAlign.CENTER));
		subDescription.setPosition(RGame.SCALE_FACTOR * 185, RGame.SCALE_FACTOR
				* 195);

		EntityFactory.centerX(background.getWidth() * 0.5f, subDescription);

		coinIcon = IconLabel.createFromText("coin2", font, 0,
				RGame.SCALE_FACTOR * 5, background);
		coinIcon.setY(subDescription.getY() + RGame.SCALE_FACTOR * 30);
		// Hidden here, and nothing in this class makes it visible.
		coinIcon.setVisible(false);

		claimButton = setExtraButton(EntityFactory.createButton("b_claim2",
				"b_claim2_hold", background, this, this));
		closeButton = EntityFactory.createButton("b_cancel", "b_cancel_hold",
				background, this, this);

		// Claim and close sit 6 scaled units either side of the centre, both centred 30 units
		// above the background's bottom.
		claimButton.setPosition(
				background.getWidth() / 2 + RGame.SCALE_FACTOR * 6,
				background.getHeight() - RGame.SCALE_FACTOR * 30
						- claimButton.getHeight() * 0.5f);
		closeButton.setPosition(
				background.getWidth() / 2 - RGame.SCALE_FACTOR * 6
						- closeButton.getWidth(), background.getHeight()
						- RGame.SCALE_FACTOR * 30 - closeButton.getHeight()
						* 0.5f);
		rewarded = false;
	}

	/**
	 * Prepares the popup for another showing: recentres the title, reattaches the gift box and
	 * clears rewarded.
	 */
	@Override
	public void reset() {
		titleText.setX(background.getWidth() / 2 - titleText.getWidth() / 2);
		EntityFactory.attachSprite(giftBoxSprite, background);
		giftBoxSprite.setY(RGame.SCALE_FACTOR * 60);
		rewarded = false;

		FirebaseEventTracker.getInstance().logOfferHomeAds();
	}

	@Override
	public void back() {
		// Ignored while the close button animates, so a blocked back neither closes the popup nor
		// sends any notice.
		if (closeButton.getEntityModifierCount() > 0) {
			return;
		}

		CoinRewardSprite.clampLastShowTime();
		
		super.back();
		// The banner is made visible again once the popup has closed.
		AdManager2.setBannerVisible(true);
		
		// Closed without a reward, the map scene still gets a call, with a zero-coin reward.
		if (!rewarded) {
			MapScene mapScene = (MapScene) SceneManager
					.getScene(MapScene.class);
			if (mapScene != null) {
				mapScene.onQuestChanged(QuestReward.createCoin(0, 0));
			}
		}
	}
}
