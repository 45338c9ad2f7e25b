/*
 * Runs a reward-video card of cash or coin type that moves between three looks: loading, a watch
 * button with the reward amount, or a "no video" wait button. fetchAd picks the look: offline or
 * three watches of this type leads to the wait button, otherwise canWatch fills pendingAd and the
 * watch button appears. A watch click copies pendingAd into RewardLogic.Cache and, if an ad is
 * loaded, calls requestReward. requestReward puts a callback into AdManager.adQuality that grants
 * the reward, counts the watch and then invokes watched. watched calls adListener.onAdClosed,
 * which runs fetchAd again to show the next reward.
 */
package com.zensarel.game.zombieage3.card.card;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.NetworkUtils;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.RewardStats;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.AdListener;
import com.zensarel.game.zombieage3.utils.Analytics;
import settings.AdSettings.AdCallback;
import reward.RewardLogic;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.util.modifier.IModifier;

public class VideoAdsCard extends ItemCard2
{
	/**
	 * Reward offered for the next watch. canWatch sets it, and onClick reads its amount; it stays
	 * null until canWatch first returns true.
	 */
	QuestReward pendingAd;

	/**
	 * requestReward treats any type other than TYPE_CASH as coin, while canWatch, fetchAd and
	 * onClick treat any type other than TYPE_COIN as cash.
	 */
	public static final int TYPE_CASH = 0;
	public static final int TYPE_COIN = 1;

	private ActionButton waitButton;
	private int type;

	public VideoAdsCard(float width, float height, int type)
	{
		super(width, height);

		this.type = type;

		// Uses this card as its listener and has no touch area here; it is registered in
		// onSceneAttached.
		waitButton = EntityFactory.createButton("b_wait", "b_wait", this, null, this);
		addItem(waitButton);

		// Both buttons share one spot, and the state methods keep only one of them visible and
		// enabled at a time.
		waitButton.setPosition(watchButton);

		adListener = new AdListener()
		{
			// fetchAd also calls this when offline or at the limit, so this is the card's "no
			// video" state.
			@Override
			public void onAdReady()
			{
				setDescription("No video available");
				waitButton.setVisible(true);
				waitButton.setEnabled(true);

				watchButton.setVisible(false);
				rewardLabel.setVisible(false);

				EntityFactory.centerX(
						VideoAdsCard.this.getWidth() * 0.5f, waitButton);
			}

			@Override
			public void onAdClosed()
			{
				fetchAd();
			}
		};
	}

	private AdListener adListener;

	/** The watched video paid through the ad callback: the card shows its next reward. */
	private final AdCallback watched = new AdCallback()
	{
		@Override
		public void onComplete(Object result)
		{
			adListener.onAdClosed();
		}
	};

	/**
	 * Swaps the watch button's textures to the wait look and disables it, so it cannot be tapped
	 * while the next state is worked out.
	 */
	private void showLoading()
	{
		rewardLabel.setVisible(false);
		watchButton.setVisible(true);
		watchButton.setEnabled(false);
		watchButton.setTextures(
				(TextureLoader.getRegion("b_wait")),
				TextureLoader.getRegion("b_wait"),
				TextureLoader.getRegion("b_wait"));
		EntityFactory.centerX(
				VideoAdsCard.this.getWidth() * 0.5f, watchButton);

		waitButton.setVisible(false);
		waitButton.setEnabled(false);

		setDescription("Getting Video");
	}
	
	/**
	 * The watch textures are restored here because showLoading overwrote them.
	 */
	private void showWatchButton()
	{
		rewardLabel.setVisible(true);
		watchButton.setEnabled(true);
		watchButton.setVisible(true);
		watchButton.setTextures(
				(TextureLoader.getRegion("b_watch")),
				TextureLoader.getRegion("b_watch_hold"),
				TextureLoader.getRegion("b_watch_hold"));
		EntityFactory.centerX(
				VideoAdsCard.this.getWidth() * 0.5f, watchButton);

		waitButton.setVisible(false);
		waitButton.setEnabled(false);
	}
	
	/**
	 * AdManager.adQuality and AdManager.questState are static, so a second call replaces the
	 * callback and reward of a pending one. For example, TYPE_COIN with reward 50 builds a coin
	 * reward of 50 labelled "daily_coin"; on completion it is given, addCoinWatch runs and then
	 * callback. The analytics event is logged right after showInterstitial returns, whether or not
	 * the reward is later granted.
	 */
	public static void requestReward(final int type, int reward, final AdCallback callback)
	{
		final QuestReward quest;

		QuestReward questReward;
		String s1;

		if (type == TYPE_CASH)
		{
			s1 = "daily_cash";
			questReward = QuestReward.createCash(0, reward);
		}
		else
		{
			s1 = "daily_coin";
			questReward = QuestReward.createCoin(0, reward);
		}

		quest = questReward.setLabel(s1);
		
		AdManager.adQuality = new AdCallback()
		{
			@Override
			public void onComplete(Object params)
			{
				GameData.getInstance().giveReward(quest);
				if (type == TYPE_COIN)
				{
					GameData.getInstance().getSaveData().getRewardStats().addCoinWatch();
				}
				else
				{
					GameData.getInstance().getSaveData().getRewardStats().addCashWatch();
				}

				if (callback != null)
				{
					callback.onComplete(null);
				}
			}
		};

		AdManager.questState = quest;

		AdManager.getInstance().showInterstitial(null);

		if (type == TYPE_COIN)
		{
			Analytics.logCoinVideo();
		}
		else
		{
			Analytics.logCashVideo();
		}
	}

	/**
	 * The wait button was created without a touch area, so it is registered here once the scene is
	 * known.
	 */
	@Override
	public void onSceneAttached(Scene touchArea)
	{
		super.onSceneAttached(touchArea);

		touchArea.registerTouchArea(waitButton);
	}

	/**
	 * Only the watch button is handled, and clicks on the wait button do nothing. The
	 * RewardLogic.Cache fields are set before any ad request.
	 */
	@Override
	public void onClick(UiButton component)
	{
		if (component == watchButton)
		{
			watchButton.setEnabled(false);
			showLoading();

			RewardLogic.Cache.cachedReward = pendingAd;

			if (type == TYPE_COIN)
			{
				RewardLogic.Cache.counter = 1;

				// Without a loaded ad nothing is shown and the card is refreshed; the request is
				// still logged.
				if (AdManager.getInstance().hasLoadedAd())
				{
					requestReward(type, pendingAd.getAmount(), watched);
				}
				else
				{
					fetchAd();
				}
				
				Analytics.logEvent("daily_coin");
			}
			else
			{
				RewardLogic.Cache.counter = 4;

				if (AdManager.getInstance().hasLoadedAd())
				{
					requestReward(type, pendingAd.getAmount(), watched);
				}
				else
				{
					fetchAd();
				}
				
				Analytics.logEvent("daily_cash");
			}
		}
	}
	
	/**
	 * Has a side effect: for a type with fewer than three watches it replaces pendingAd. For
	 * example, a coin count of 1 gives an amount of RewardLogic.calcScaledCoin(1). At three or
	 * more it returns false and leaves pendingAd unchanged.
	 */
	public boolean canWatch(int type)
	{
		int currentWatched;
		RewardStats r = GameData.getInstance().getSaveData().getRewardStats();
		
		if (type == TYPE_COIN)
		{
			currentWatched = r.getCoinWatchCount();
		}
		else
		{
			currentWatched = r.getCashWatchCount();
		}
		
		// Only the first three videos of each type give a reward
		if (currentWatched < 3)
		{
			if (type == TYPE_COIN)
			{
				pendingAd = QuestReward.createCoin(0,
						RewardLogic.calcScaledCoin(currentWatched)).setLabel(
						"daily_coin");
			}
			else
			{
				pendingAd = QuestReward.createCash(0,
						RewardLogic.getCoinValue(currentWatched)).setLabel(
						"daily_cash");
			}
			
			return true;
		}
		
		return false;
	}

	public void fetchAd()
	{
		Logger.log("VideoAdsCard::fetchAd()");

		// The loading look goes up first, so a stale watch button is never shown while the checks
		// run.
		showLoading();
		
		if (!NetworkUtils.isNetworkAvailable(RGame.getContext()))
		{
			Logger.log("VideoAdsCard::fetchAd() not online");
			
			if (adListener != null)
			{
				adListener.onAdReady();
			}
			
			return;
		}

		RewardStats r = GameData.getInstance().getSaveData().getRewardStats();

		int currentWatched;
		
		if (type == TYPE_COIN)
		{
			currentWatched = r.getCoinWatchCount();
		}
		else
		{
			currentWatched = r.getCashWatchCount();
		}
		
		Logger.log("VideoAdsCard::fetchAd() - c = ", currentWatched);

		// At the per-type limit the card switches to its no-video state and stops.
		if (currentWatched >= 3)
		{
			if (adListener != null)
			{
				adListener.onAdReady();
			}
			
			return;
		}
		
		if (canWatch(type))
		{
			setReward(pendingAd.getAmount(), type == TYPE_COIN);
			setDescription("Watch to get");
			showWatchButton();
		}
		else
		{
			Logger.log("VideoAdsCard::fetchAd() registerEntityModifier");
			
			// Clearing first keeps at most one pending retry, which waits a random 0.5–1.5 s
			// before calling fetchAd again.
			nameText.clearEntityModifiers();
			nameText.registerEntityModifier(new DelayModifier(
					MathUtils.random(0.5f, 1.5f),
					new IEntityModifier.IEntityModifierListener()
					{
						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem)
						{

						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pMod,
								IEntity pItem)
						{
							fetchAd();
						}
					}));
		}
	}
}
