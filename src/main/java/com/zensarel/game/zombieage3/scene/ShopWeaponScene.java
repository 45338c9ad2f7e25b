/*
 * Runs the weapon shop tab: a scrollable column of gun cards on the right and an info panel for
 * the selected gun, with at most one of three button groups (equip/upgrade, buy/unlock, speed-up)
 * shown at a time. Card taps, list refreshes and returning dialogs all go through selectGun, which
 * picks the state and then calls updateGunPanel and refreshEquipButtons. selectedGun is the shared
 * state that every action reads. Buying, upgrading and speeding up take coins or cash from
 * GameData; when funds fall short they open a dialog, and for coin shortages the dialog's callback
 * retries. buildContent creates every widget the other methods use, a one-second timer keeps
 * progress text current, and buildMapping wires controller navigation.
 */
package com.zensarel.game.zombieage3.scene;

import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.mapping.ControllerButtons;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.KeyCode;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.ui.UiButton.ButtonListener;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.card.card.CharacterCard2;
import com.zensarel.game.zombieage3.card.card.GunCard;
import com.zensarel.game.zombieage3.data.BaseWeapon;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.Inventory;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CornerTextBadge;
import com.zensarel.game.zombieage3.gui.CurrencyDiscountHud;
import com.zensarel.game.zombieage3.gui.GunInfoPanel;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.pool.TutorialOverlay;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.CardAdapter;
import com.zensarel.game.zombieage3.utils.CardScroller;
import com.zensarel.game.zombieage3.utils.LoginPrompts;
import com.zensarel.game.zombieage3.utils.OutfitSet;
import com.zensarel.game.zombieage3.utils.ProgressTimer;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

import settings.AdSettings.AdCallback;
import config.AdConfig;

public class ShopWeaponScene extends ShopScene
{
	/**
	 * The three panel states passed to updateGunPanel. selectGun picks one: BUY for locked or
	 * level-0 guns, SPEEDUP while the panel reports an active upgrade, and EQUIP otherwise.
	 */
	private static final int STATE_EQUIP = 0;
	private static final int STATE_BUY = 1;
	private static final int STATE_SPEEDUP = 2;

	/**
	 * Equip and upgrade are both children of equipGroup, so hiding that group hides both;
	 * outfitButton is attached to the scene itself and is shown or hidden on its own.
	 */
	private ActionButton equipButton;
	private ActionButton upgradeButton;
	private ActionButton outfitButton;
	private CurrencyDiscountHud priceLabel;
	private ActionButton buyButton;

	/**
	 * Shares equipButton's position. In the equip state exactly one of the two is visible,
	 * depending on isCashUpgrade.
	 */
	private ActionButton claimButton;

	/**
	 * The time label appears while an ad is loaded and the cost label appears otherwise;
	 * updateSpeedUpInfo switches between them.
	 */
	private IconLabel speedUpCostLabel;
	private IconLabel speedUpTimeLabel;
	private IconLabel upgradeCostLabel;
	private ActionButton speedUpButton;
	/**
	 * Only one of these three groups is visible and placed at the origin at a time. The others are
	 * parked at the screen's far corner by updateGunPanel.
	 */
	private IEntity equipGroup;
	private IEntity buyGroup;
	private IEntity speedUpGroup;
	private CardScroller<GunCard> gunCardList;
	private GunInfoPanel shopPanel;

	private Text infoText;

	/**
	 * The gun the panel describes. Most methods dereference it without a check, so it must be set
	 * (by selectGun or refreshGunList) before they run.
	 */
	private Gun selectedGun;

	private CornerTextBadge progressLabel;
	/**
	 * True while the selected gun's offer timer still has time left. It gates
	 * updateUpgradeProgress, and the panel update recomputes it each time.
	 */
	private boolean upgrading;

	/**
	 * The panel state most recently used to restore controller focus. It starts at -1 in
	 * buildContent, so the first state change always counts as new.
	 */
	private int lastState;
	/**
	 * Tutorial stage number. refreshTutorial shows the equip hint only when it equals 71, and it
	 * is passed on to EquipGunScene when that dialog opens.
	 */
	private int tutorialState;
	/**
	 * True when the last speed-up refresh found a loaded ad. The speed-up button then plays an ad
	 * instead of charging cash.
	 */
	private boolean speedUpRunning;
	/**
	 * Set by toggleUpgradeMode(true). After the next paid upgrade, upgradeGun reads and clears it,
	 * then moves the tutorial pointer to the back button.
	 */
	private boolean pendingUpgrade;

	/**
	 * The controller binding for the card scroller. updateGunPanel turns its auto-focus on only
	 * when none of the four action buttons has focus.
	 */
	private MappingUtils controllerBinding;

	public ShopWeaponScene()
	{
		super(46);
	}

	/**
	 * Maps an adapter index to a gun while skipping hidden entries: the loop's bound grows each
	 * time a hidden gun is passed. Example: with guns [A, hidden B, C] and index 1, i=0 sees A,
	 * i=1 sees B (skipped becomes 1), i=2 sees C, the loop stops at 3, and the card is bound to C.
	 */
	private void bindCard(GunCard view, int index)
	{
		final Array<Gun> guns = GameData.getInstance().getInventory().getGuns();
		int skipped = 0;
		for (int i = 0; i <= (index + skipped); i++)
		{
			if (guns.get(i).isHidden())
			{
				skipped++;
			}
		}

		view.setGun(guns.get(index + skipped));
	}

	/**
	 * Runs after a rewarded ad completes. It compares the gun's upgrade end-time value with one
	 * hour in milliseconds. At or below 3,600,000 the upgrade is cancelled, its timer finished,
	 * and the panel reselected. Above that, one hour is taken off the timer: a value of 7,200,000
	 * gets addTime(-3,600,000). The skip is logged in both cases with a cost of 0.
	 */
	private void finishSpeedUp()
	{
		final BaseWeapon weapon = selectedGun;

		if (weapon != null
				&& weapon.getSpeedUpCost() > 0)
		{
			final long upgradeDuration = selectedGun
					.getUpgradeEndTime();
			if (upgradeDuration > 0)
			{
				final long timePassed = 60 * 60 * 1000;
				if (timePassed >= upgradeDuration)
				{
					// timePassed is bigger than upgradeDuration so this is Finish task
					selectedGun.cancelUpgrade();

					final TimeCounter upgradeTimer = selectedGun
							.getUpgradeTimer();
					if (upgradeTimer != null)
					{
						upgradeTimer.finish();
					}

					// Reselecting rebuilds the panel, which now leaves the speed-up state. Focus
					// is then put back on the upgrade button, which takes the place of the
					// speed-up button.
					selectGun(selectedGun, true, true);

					if (upgradeButton.isFocused())
					{
						MappingManager.getInstance().getMapping(getSceneId()).focus(upgradeButton);
					}
				}
				else
				{
					// this is just a 'speed up'
					final TimeCounter upgradeTimer = selectedGun
							.getUpgradeTimer();
					if (upgradeTimer != null)
					{
						upgradeTimer
								.addTime(-timePassed);
					}
				}

				Analytics.logTimeSkip(selectedGun.getName(), upgradeDuration, 0);
			}
		}
	}

	/**
	 * Only acts for guns that are locked at the player's level or owned at level 0. Locked guns
	 * cost their unlock price and are always paid in cash. Unlocked unowned guns use the purchase
	 * price, in coins unless isCashPurchase. Example: a coin price of 500 with 320 coins gives a
	 * shortage of 180, and the dialog offers that amount.
	 */
	private void buyGun()
	{
		if (selectedGun != null)
		{
			final boolean isLocked = selectedGun.isLocked(GameData
					.getInstance().getLevel());
			final boolean isGunLocked;

			isGunLocked = selectedGun.getLevel() == 0;

			if (isLocked || isGunLocked)
			{
				final int cost;

				if (isLocked)
				{
					cost = selectedGun.getUnlockCost();
				}
				else
				{
					cost = selectedGun.getPurchaseCost();
				}

				if (!selectedGun.isCashPurchase() && !isLocked)
				{
					// purchase with coins
					final int toPayCoins = cost
							- GameData.getInstance()
									.getCoins();

					if (toPayCoins > 0)
					{
						// The dialog's callback calls buyGun again, so the purchase goes through
						// once the shortage has been covered.
						SceneManager
								.getScene(NotEnoughDialog.class)
								.showShortage(
										toPayCoins,
										0,
										new Callback<Integer>()
										{
											@Override
											public void onCallback(
													Integer pCallbackValue)
											{
												buyGun();
											}
										}).showOn(this,
												false, null);
					}
					else
					{
						// Coins are deducted before the gun is marked owned. The list refresh then
						// moves the gun to the equip state before the equip dialog opens on top of
						// this scene.
						GameData.getInstance().addCoins(-cost);

						selectedGun.setOwned();

						refreshGunList(false);

						SceneManager.getScene(EquipGunScene.class)
								.setGun(selectedGun).showOn(this);

						LoginPrompts.show();
					}
				}
				else
				{
					final int toPay = cost
							- GameData.getInstance()
									.getCash();
					if (toPay > 0)
					{
						// Unlike the coin path, a cash shortage only opens the out-of-cash scene;
						// no retry callback is passed.
						SceneManager.getScene(OutOfCashScene.class)
								.setData(toPay)
								.showOn(this, false,
										null);
					}
					else
					{
						GameData.getInstance().addCash(-cost);
						Analytics.logPurchase(selectedGun);
						selectedGun.setOwned();

						refreshGunList(false);

						SceneManager.getScene(EquipGunScene.class)
								.setGun(selectedGun).showOn(this);

						LoginPrompts.show();
					}
				}
			}
		}
	}

	/**
	 * speedUpRunning comes from the most recent speed-up refresh. When it is set and an ad is
	 * loaded, the ad-completion callback runs finishSpeedUp. The speedup event is logged whether
	 * or not an ad was shown.
	 */
	private void onSpeedUpPressed()
	{
		if (speedUpRunning)
		{
			if (AdManager.getInstance()
					.hasLoadedAd())
			{
				// These are static slots on AdManager. Setting them here replaces any callback or
				// quest reward left by another caller, so they must be set before
				// showInterstitial.
				AdManager.adQuality = new AdCallback()
				{
					@Override
					public void onComplete(Object v)
					{
						finishSpeedUp();
					}
				};
				AdManager.questState = QuestReward.createTypeTwelve(0, 1)
						.setLabel("speedup");
				AdManager.getInstance().showInterstitial(null);
			}
			Analytics.logEvent("speedup");
		}
		else
		{
			speedUpWithCash();
		}
	}

	/**
	 * Skips the whole upgrade for its cash cost. toPay is the cost minus the current cash, so zero
	 * or less means the player can afford it. Example: cost 30 with 45 cash gives -15, the upgrade
	 * finishes and 30 is deducted; with 20 cash it gives 10, and the shortage scene asks for 10.
	 */
	private void speedUpWithCash()
	{
		// speed up with cash
		if (selectedGun != null)
		{
			final int cost = selectedGun.getSpeedUpCost();
			if (cost > 0)
			{
				final int toPay = cost
						- GameData.getInstance().getCash();
				// The end time is read before cancelUpgrade so the analytics call records the
				// value from before the skip.
				final long upgradeDuration = selectedGun
						.getUpgradeEndTime();
				if (toPay <= 0)
				{
					selectedGun.cancelUpgrade();

					GameData.getInstance().addCash(-cost);

					final TimeCounter upgradeTimer = selectedGun
							.getUpgradeTimer();
					if (upgradeTimer != null)
					{
						upgradeTimer.finish();
					}

					Analytics.logTimeSkip(selectedGun.getName(), upgradeDuration, cost);

					selectGun(selectedGun, true, true);

					if (upgradeButton.isFocused())
					{
						MappingManager.getInstance().getMapping(getSceneId()).focus(upgradeButton);
					}
				}
				else
				{
					SceneManager.getScene(OutOfCashScene.class)
							.setData(toPay)
							.showOn(this, false, null);
				}
			}
		}
	}

	/**
	 * Rebuilds the card list and reselects a gun. A hidden selection falls back to the inventory's
	 * first gun, as does a null one. The loop then moves the scroller's highlight to the card
	 * holding that gun.
	 */
	public void refreshGunList(boolean selectFirstCard)
	{
		final Gun firstGun = GameData.getInstance()
				.getInventory().getFirstGun();

		if (selectedGun != null
				&& selectedGun.isHidden())
		{
			selectedGun = firstGun;
		}

		final Gun selectGun = selectedGun != null ? selectedGun : firstGun;

		// The refresh keeps the scroll position, so it does not jump the list back to the top.
		gunCardList.getAdapter().setCount(
				GameData.getInstance().getInventory()
						.getAllGuns().size);
		gunCardList.refresh();

		selectGun(selectGun, selectFirstCard, false);

		final CardAdapter<GunCard> adapter = gunCardList.getAdapter();
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++)
		{
			final Gun gui = adapter.getItem(i).getGun();
			if (gui == selectGun)
			{
				gunCardList.setSelectedIndex(i);
				break;
			}
		}

		// A second refresh while the list is scrolling redraws cards whose highlight changed
		// during setSelectedIndex.
		if (gunCardList.isScrolling())
		{
			gunCardList.refresh();
		}
	}

	/**
	 * First resets all three groups: hidden, buttons disabled, moved to (CAMERA_WIDTH,
	 * CAMERA_HEIGHT). It then configures the group for the given state and places only that group
	 * at (0, 0). If a locked gun has no unlock cost, no group is shown at all.
	 */
	private void updateGunPanel(int state, final Gun gun)
	{
		final int currentState = state;

		IEntity activeGroup = null;

		equipGroup.setVisible(false);
		buyGroup.setVisible(false);
		speedUpGroup.setVisible(false);

		equipButton.setEnabled(false);
		upgradeButton.setEnabled(false);
		buyButton.setEnabled(false);
		speedUpButton.setEnabled(false);

		equipGroup.setPosition(RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		buyGroup.setPosition(RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		speedUpGroup.setPosition(RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		progressLabel.setVisible(false);

		upgrading = false;

		switch (currentState)
		{
		case STATE_EQUIP:
		{
			activeGroup = equipGroup;

			TextUtils.setFormattedText(infoText, RES.weapon_name_format,
					gun.getName(), gun.getLevel());

			// A maxed gun keeps only the equip button usable. The cost label and the claim button
			// are hidden.
			if (gun.isMaxed())
			{
				upgradeCostLabel.setVisible(false);
				upgradeButton.setEnabled(false);

				claimButton.setVisible(false);
			}
			else
			{
				// Cash upgrades swap the upgrade, equip and outfit buttons for the claim button,
				// which sits in the equip button's place.
				final boolean isCashPurchase = selectedGun
						.isCashUpgrade();

				upgradeButton.setVisible(!isCashPurchase);
				equipButton.setVisible(!isCashPurchase);
				upgradeCostLabel.setVisible(!isCashPurchase);

				claimButton.setVisible(isCashPurchase);

				outfitButton.setVisible(!isCashPurchase);

				upgradeButton.setEnabled(true);
				if (gunCardList.getAdapter().getCount() > 0)
				{
					upgradeButton.setHighlighted(true);
				}
				else
				{
					upgradeButton.setHighlighted(false);
				}

				final int cost = gun.getPurchaseCost();
				upgradeCostLabel.setTextAndColor(cost,
						IconLabel.colorIfGreater(cost, GameData
								.getInstance().getCoins()));
				// Centres the cost label just above the upgrade button. Example: a button at x=100
				// with width 200 and a label of width 80 puts the label at x = 100 + (200 - 80) *
				// 0.5 = 160.
				upgradeCostLabel.setPosition(upgradeButton.getX()
						+ (upgradeButton.getWidth() - upgradeCostLabel
								.getWidth()) * 0.5f, upgradeButton.getY()
						- upgradeCostLabel.getHeight());
			}

			equipButton.setEnabled(true);

			break;
		}
		case STATE_BUY:
		{
			activeGroup = buyGroup;

			final boolean isLocked = gun.isLocked(GameData
					.getInstance().getLevel());
			if (isLocked)
			{
				priceLabel.setIcon("i_cash2");
				final int costToUnlock = gun.getUnlockCost();
				Logger.debug("ShopWeaponScene::setState() - costToUnlock = ",
						costToUnlock);

				if (costToUnlock <= 0)
				{
					TextUtils
							.setFormattedText(infoText, RES.locked_format,
									gun.getName());
					activeGroup = null;
				}
				else
				{
					Logger.debug(
							"ShopWeaponScene::setState() - gun.getDiscountPercentage() = ",
							gun.getDiscountPercent());

					final int colorIfEnough2 = IconLabel.colorIfGreater(
							costToUnlock, GameData.getInstance().getCash());
					priceLabel.setQuantityColored(costToUnlock,
							gun.getDiscountPercent(), colorIfEnough2);

					// A negative discount percent switches the button to the buy look and shows
					// the offer's label in the name text; otherwise the button shows unlock.
					if (gun.getDiscountPercent() < 0)
					{
						buyButton.setTextures(
								TextureLoader.getRegion("b_buy"),
								TextureLoader.getRegion("b_buy_hold"));

						TextUtils
								.setFormattedText(infoText, RES.weapon_name_format,
										gun.getName(), gun.getOffer().getLabel());
					}
					else
					{
						buyButton.setTextures(TextureLoader
								.getRegion("b_unlock"),
								TextureLoader.getRegion("b_unlock_hold"));

						TextUtils.setFormattedText(infoText, RES.locked_format,
								gun.getName());
					}
				}

				shopPanel.getCard().setInfo(isLocked, gun);
			}
			else
			{
				// Set buy price
				final int priceColor;
				final int cost = gun.getPurchaseCost();
				if (gun.isCashPurchase())
				{
					priceLabel.setIcon("i_cash2");
					priceColor = IconLabel.colorIfGreater(cost, GameData
							.getInstance().getCash());
				}
				else
				{
					priceLabel.setIcon("i_coin2");
					priceColor = IconLabel.colorIfGreater(cost, GameData
							.getInstance().getCoins());
				}

				priceLabel.setQuantityColored(gun.getPurchaseCost(),
						gun.getDiscountPercent(), priceColor);

				buyButton.setTextures(TextureLoader.getRegion("b_buy"),
						TextureLoader.getRegion("b_buy_hold"));

				TextUtils.setFormattedText(infoText, RES.recruit_format,
						gun.getName());
			}

			// The price label is centred horizontally over the buy button after its text is set,
			// because the label's width depends on the text.
			priceLabel.setX(buyButton.getX()
					+ (buyButton.getWidth() - priceLabel.getWidth()) * 0.5f);

			// Any non-zero discount puts the card into its non-selectable look and redraws its
			// star levels.
			if (selectedGun.getDiscountPercent() != 0)
			{
				shopPanel.getCard().applySelection(false, null, true);

				shopPanel.getCard().showLevels(
						selectedGun.getStars(),
						selectedGun.getStarCount());
			}

			buyButton.setEnabled(true);

			break;
		}
		case STATE_SPEEDUP:
		{
			activeGroup = speedUpGroup;

			TextUtils.setFormattedText(infoText, RES.weapon_name_format,
					gun.getName(), gun.getLevel());

			speedUpButton.setEnabled(true);

			// Calling with zero seconds refreshes the speed-up labels at once. This can call
			// selectGun again if the panel's update reports a change.
			updateTimers(0);

			break;
		}
		}

		if (activeGroup != null)
		{
			activeGroup.setVisible(true);
			activeGroup.setPosition(0, 0);
		}

		// The gun's offer timer drives the progress badge. A gun already at level 1 or above has
		// that timer finished here, so the badge only counts down for unowned guns.
		final TimeCounter upgradeTimer = gun.getOffer();
		upgrading = upgradeTimer != null
				&& upgradeTimer.getRemaining() > 0;

		if (upgrading)
		{
			if (gun.getLevel() > 0)
			{
				upgradeTimer.finish();

				upgrading = false;
			}

			updateUpgradeProgress(0);
		}

		// When the state changes while the list has controller focus, focus goes back to whichever
		// action button held it, or to the back button if none did.
		if (gunCardList.isScrolling()
				&& lastState != currentState)
		{
			lastState = currentState;
			MappingManager.getInstance().getMapping(getSceneId()).focus(equipButton.isFocused() ? equipButton
					: upgradeButton.isFocused() ? upgradeButton
							: speedUpButton.isFocused() ? speedUpButton
									: buyButton.isFocused() ? buyButton
											: backButton);
		}

		controllerBinding.setAutoFocus(!(equipButton.isFocused()
				|| upgradeButton.isFocused() || speedUpButton.isFocused() || buyButton
					.isFocused()));
	}

	/**
	 * selectedGun must be non-null here. isFocus is handed to the info panel, and fullSelect makes
	 * the card selectable. Locked or level-0 guns go to BUY, a gun the panel reports as active
	 * goes to SPEEDUP, and anything else goes to EQUIP. Matching cards are then rebound so they
	 * show the new data.
	 */
	private void selectGun(Gun gun, boolean isFocus, boolean fullSelect)
	{
		selectedGun = gun;

		final boolean touchEnabled = selectedGun
				.isLocked(GameData.getInstance().getLevel());
		if (outfitButton != null)
		{
			// The outfit button is shown only for unlocked guns that have more than one skin.
			outfitButton.setVisible(!touchEnabled
					&& selectedGun.getSkins() != null
					&& selectedGun.getSkins().size() > 1);
		}

		// Aspect ratios wider than 1.75 use the panel's wide layout.
		shopPanel.setWide(RGame.CAMERA_RATIO > 1.75f);
		shopPanel.getCard().setSelectable(fullSelect);

		shopPanel.setGun(selectedGun, selectedGun.getTierIndex(),
				isFocus);

		if (touchEnabled || selectedGun.getLevel() == 0)
		{
			// the gun is in locked or unowned state
			updateGunPanel(STATE_BUY, selectedGun);
		}
		else if (shopPanel.isGameActive())
		{
			// in progress state
			updateGunPanel(STATE_SPEEDUP, selectedGun);
		}
		else
		{
			// normal state
			updateGunPanel(STATE_EQUIP, selectedGun);
		}

		for (int i = 0; i < gunCardList.getAdapter().getCount(); i++)
		{
			final GunCard gui = gunCardList.getAdapter().getItem(i);
			final Gun gun2 = gui.getGun();
			if (gun2 == gun)
			{
				gui.setGun(gun);
			}
		}

		refreshEquipButtons();
	}

	/**
	 * Called every second by the timer. It shows a percent and time text while the offer timer
	 * runs, for example "42%" when getPercent returns 42. When the timer hits zero it clears
	 * upgrading and refreshes the list, selecting the first card.
	 */
	private void updateUpgradeProgress(float seconds)
	{
		if (upgrading && selectedGun != null)
		{
			final ProgressTimer progress = selectedGun
					.getOffer();

			if (progress != null)
			{
				if (progress.getRemaining() > 0)
				{
					progressLabel.setVisible(true);
					progressLabel.setTexts(TextUtils.format("%d%%",
							progress.getPercent()), progress.getTimeText());
				}
				else
				{
					upgrading = false;

					refreshGunList(true);
				}
			}
		}
	}

	/**
	 * Picks between the two speed-up labels. With a loaded ad it shows "-" followed by one hour
	 * formatted. Otherwise it shows the cash cost, coloured by whether the player has enough cash.
	 * Either label is centred over the speed-up button.
	 */
	private void updateSpeedUpInfo(final Gun gun)
	{
		speedUpRunning = speedUpTimeLabel != null
				&& AdManager.getInstance()
						.hasLoadedAd();

		if (speedUpRunning)
		{
			speedUpTimeLabel.setText("-"
					+ TimeUtils.formatTime(1 * 60 * 60 * 1000));
			speedUpTimeLabel.setX(speedUpButton.getX()
					+ (speedUpButton.getWidth() - speedUpTimeLabel.getWidth())
					* 0.5f);
			speedUpTimeLabel.setVisible(true);
			speedUpCostLabel.setVisible(false);
		}
		else
		{
			final int cost = gun.getSpeedUpCost();
			speedUpCostLabel.setTextAndColor(cost,
					IconLabel.colorIfGreater(cost, GameData.getInstance()
							.getCash()));
			speedUpCostLabel.setX(speedUpButton.getX()
					+ (speedUpButton.getWidth() - speedUpCostLabel.getWidth())
					* 0.5f);
			if (speedUpTimeLabel != null)
			{
				speedUpTimeLabel.setVisible(false);
			}
			speedUpCostLabel.setVisible(true);
		}
	}

	/**
	 * A true return from the panel's update means the gun's state changed, so the gun is
	 * reselected to rebuild the panel. Speed-up labels are refreshed only for guns whose speed-up
	 * cost is positive.
	 */
	private void updateTimers(float seconds)
	{
		if (shopPanel.update(seconds))
		{
			selectGun(selectedGun, false, true);
		}

		if (selectedGun != null)
		{
			if (selectedGun.getSpeedUpCost() > 0)
			{
				updateSpeedUpInfo(selectedGun);
			}
		}
	}

	/**
	 * Spends coins equal to the purchase cost to complete an upgrade; maxed guns are ignored. On a
	 * shortage the dialog's callback logs the spend and retries.
	 */
	private void upgradeGun()
	{
		if (selectedGun != null)
		{
			if (!selectedGun.isMaxed())
			{
				final int cost = selectedGun.getPurchaseCost();
				final int toPay = cost
						- GameData.getInstance().getCoins();
				if (toPay > 0)
				{
					SceneManager.getScene(NotEnoughDialog.class)
							.showShortage(toPay,
									0,
									new Callback<Integer>()
									{
										@Override
										public void onCallback(Integer pValue)
										{
											Analytics
													.logSpend(pValue, "upgradeGun");
											upgradeGun();
										}
									}).showOn(this, false, null);
				}
				else
				{
					GameData.getInstance().addCoins(-cost);
					SoundPlayer.play(53);

					// The pending flag is copied and cleared before the upgrade. Afterwards, only
					// an upgrade that toggleUpgradeMode(true) prepared moves the tutorial pointer
					// on to the back button.
					boolean burst = pendingUpgrade;
					pendingUpgrade = false;

					selectedGun.completeUpgrade();
					refreshGunList(false);

					if (burst)
					{
						toggleUpgradeMode(false);
					}
				}
			}
		}
	}

	/**
	 * A gun counts as equipped when indexOfGun finds its id. For an equipped gun the button shows
	 * unequip textures, and it is disabled when at most one gun is equipped, so the last equipped
	 * gun cannot be unequipped from it. When more are equipped, the button keeps the enabled state
	 * updateGunPanel gave it.
	 */
	public void refreshEquipButtons()
	{
		final Inventory inventory = GameData.getInstance().getInventory();

		final int equippedCount = inventory.getEquippedCount();

		if (inventory.indexOfGun(selectedGun.getId()) != -1)
		{
			if (equippedCount <= 1)
			{
				equipButton.setEnabled(false);
			}

			equipButton.setTextures(
					TextureLoader.getRegion("b_unequip"),
					TextureLoader.getRegion("b_unequip_hold"),
					TextureLoader.getRegion("b_equipped.png"));
			if (shopPanel.isGameActive())
			{
				shopPanel.getCard().setFrame(false);
			}
			else
			{
				shopPanel.getCard().setFrame(true);
			}

		}
		else
		{
			equipButton.setEnabled(true);

			equipButton.setTextures(TextureLoader.getRegion("b_equip"),
					TextureLoader.getRegion("b_equip_hold"),
					TextureLoader.getRegion("b_equipped.png"));
			shopPanel.getCard().setFrame(false);
		}

		// update all card views internal state
		for (int i = 0, count = gunCardList.getAdapter().getCount(); i < count; i++)
		{
			final GunCard gunCard = gunCardList.getAdapter().getItem(i);

			if (inventory.indexOfGun(gunCard.getGun().getId()) == -1)
			{
				gunCard.setState(selectedGun.getId() == gunCard.getGun()
						.getId(), false, false);
			}
			else
			{
				gunCard.setState(selectedGun.getId() == gunCard.getGun()
						.getId(), true, false);
			}

		}

		// This final check means the equip button is never enabled while its group is hidden,
		// whatever the branches above set.
		if (!equipGroup.isVisible())
		{
			equipButton.setEnabled(false);
		}
	}

	/**
	 * Resets the card and puts the tutorial stage back to 17. Since refreshTutorial waits for
	 * stage 71, the equip hint is off.
	 */
	public void resetState()
	{
		shopPanel.getCard().reset();

		tutorialState = 17;
	}

	/**
	 * Locks the scene to the equip button only when the tutorial is running, ready, not done, and
	 * at stage 71. In that case it points the overlay at the button, focuses it, disables the
	 * other controls, and gives the tabs their inactive textures. Otherwise it restores all
	 * controls and hides the pointer.
	 */
	public void refreshTutorial()
	{
		final boolean isTutorialRunning = GameData.getInstance()
				.isTutorialRunning()
				&& GameData.getInstance().isTutorialReady()
				&& !GameData.getInstance().isTutorialDone();

		final boolean pTutorialShow = isTutorialRunning
				&& tutorialState == 71;

		final ControllerMapping mapping = MappingManager.getInstance().getMapping(getSceneId());
		if (pTutorialShow)
		{
			Logger.info("ShopWeaponScene::refreshTutorial() pTutorialShow = ",
					Boolean.valueOf(false));

			// Point the tutorial overlay at the equip button
			final TutorialOverlay overlay = TutorialOverlay
					.getInstance();

			// Offsets are relative to the equip button: the hint sits the pointer width plus ten
			// scaled units to its left and is vertically centred on it.
			overlay.showHintBox(false, 0, true, -overlay
					.getPointerWidth()
					- SCALE_FACTOR * 10, equipButton.getHeight() / 2 - overlay.getPointerHeight()
					/ 2, equipButton);

			overlay.pointAtPosition(equipButton.getWidth() * 0.5f, equipButton
					.getHeight() * 0.5f + SCALE_FACTOR * 5);

			mapping.focus(equipButton);

			rankButton.setEnabled(false);

			optionsButton.setEnabled(false);
			backButton.setEnabled(false);
			cashFrame.setEnabled(false);

			if (secondaryButton != null)
			{
				secondaryButton.setEnabled(false);
			}
			if (outfitButton != null)
			{
				outfitButton.setEnabled(false);
			}
			speedUpButton.setEnabled(false);
			upgradeButton.setHighlighted(false);

			heroTab.setAllRegions(TextureLoader.getRegion("tab_hero_inactive"),
					TextureLoader
							.getRegion("tab_hero_inactive"),
					TextureLoader.getRegion("tab_hero"));

			boostsTab.setAllRegions(
					TextureLoader.getRegion("tab_boosts_inactive"),
					TextureLoader
							.getRegion("tab_boosts_inactive"),
					TextureLoader.getRegion("tab_boosts"));

			backupTab.setAllRegions(
					TextureLoader.getRegion("tab_backup_inactive"),
					TextureLoader
							.getRegion("tab_backup_inactive"),
					TextureLoader.getRegion("tab_backup"));

			bikeTab.setAllRegions(
					TextureLoader.getRegion("tab_bike_inactive"),
					TextureLoader
							.getRegion("tab_bike_inactive"),
					TextureLoader.getRegion("tab_bike"));
			heroTab.setEnabled(false);
			boostsTab.setEnabled(false);
			backupTab.setEnabled(false);
			bikeTab.setEnabled(false);

			gunCardList.setEnabled(false);
		}
		else
		{
			rankButton.setEnabled(true);

			optionsButton.setEnabled(true);
			backButton.setEnabled(true);
			cashFrame.setEnabled(true);
			if (secondaryButton != null)
			{
				secondaryButton.setEnabled(true);
			}
			if (outfitButton != null)
			{
				outfitButton.setEnabled(true);
			}

			heroTab.setAllRegions(TextureLoader.getRegion("tab_hero"),
					TextureLoader
							.getRegion("tab_hero"),
					TextureLoader.getRegion("tab_hero_inactive"));

			boostsTab.setAllRegions(TextureLoader.getRegion("tab_boosts"),
					TextureLoader
							.getRegion("tab_boosts"),
					TextureLoader.getRegion("tab_boosts_inactive"));

			backupTab.setAllRegions(TextureLoader.getRegion("tab_backup"),
					TextureLoader
							.getRegion("tab_backup"),
					TextureLoader.getRegion("tab_backup_inactive"));

			bikeTab.setAllRegions(TextureLoader.getRegion("tab_bike"),
					TextureLoader.getRegion("tab_bike"),
					TextureLoader.getRegion("tab_bike_inactive"));

			heroTab.setEnabled(true);
			boostsTab.setEnabled(true);
			backupTab.setEnabled(true);
			bikeTab.setEnabled(true);
			gunCardList.setEnabled(true);

			// Only buttons whose group is currently shown are re-enabled, so hidden groups stay
			// inert.
			if (speedUpGroup.isVisible())
			{
				speedUpButton.setEnabled(true);
			}

			if (equipGroup.isVisible() && !selectedGun.isMaxed())
			{
				upgradeButton.setHighlighted(true);
			}

			TutorialOverlay.getInstance().getPointer()
					.clearEntityModifiers();

			TutorialOverlay.getInstance().getPointer()
					.setVisible(false);
		}
	}

	/**
	 * Puts the tutorial pointer on the upgrade button when burst is true, or on the back button
	 * when it is false. The first case also arms pendingUpgrade. Every other control is locked
	 * either way; only the back button's state follows the flag.
	 */
	public void toggleUpgradeMode(boolean burst)
	{
		pendingUpgrade = false;
		if (burst)
		{
			pendingUpgrade = true;
			TutorialOverlay.getInstance().showHintBox(
					false,
					0,
					true,
					-TutorialOverlay.getInstance().getPointerWidth()
							- SCALE_FACTOR * 10,
					upgradeButton.getHeight() / 2
							- TutorialOverlay.getInstance().getPointerHeight()
							/ 2, upgradeButton);
			TutorialOverlay.getInstance().pointAtPosition(
					upgradeButton.getWidth() * 0.5f,
					upgradeButton.getHeight() * 0.5f);

			MappingManager.getInstance().getMapping(getSceneId()).focus(upgradeButton);
		}
		else
		{
			TutorialOverlay.getInstance().showHintBox(
					true,
					0,
					true,
					backButton.getWidth() + SCALE_FACTOR * 10,
					backButton.getHeight() / 2
							- TutorialOverlay.getInstance().getPointerHeight()
							/ 2, backButton);

			// The pointer is pulled 135 scaled units up from the back button's centre and turned
			// by -90.
			TutorialOverlay.getInstance().pointAtPositionOffset(
					backButton.getWidth() * 0.5f,
					backButton.getHeight() * 0.5f - SCALE_FACTOR * 135, -90);
			MappingManager.getInstance().getMapping(getSceneId()).focus(backButton);
		}

		rankButton.setEnabled(false);
		optionsButton.setEnabled(false);
		equipButton.setEnabled(false);
		cashFrame.setEnabled(false);

		if (secondaryButton != null)
		{
			secondaryButton.setEnabled(false);
		}
		if (outfitButton != null)
		{
			outfitButton.setEnabled(false);
		}
		speedUpButton.setEnabled(false);

		upgradeButton.setHighlighted(burst);

		heroTab.setAllRegions(TextureLoader.getRegion("tab_hero_inactive"),
				TextureLoader
						.getRegion("tab_hero_inactive"),
				TextureLoader.getRegion("tab_hero"));

		boostsTab.setAllRegions(
				TextureLoader.getRegion("tab_boosts_inactive"),
				TextureLoader
						.getRegion("tab_boosts_inactive"),
				TextureLoader.getRegion("tab_boosts"));

		backupTab.setAllRegions(
				TextureLoader.getRegion("tab_backup_inactive"),
				TextureLoader
						.getRegion("tab_backup_inactive"),
				TextureLoader.getRegion("tab_backup"));

		bikeTab.setAllRegions(
				TextureLoader.getRegion("tab_bike_inactive"),
				TextureLoader
						.getRegion("tab_bike_inactive"),
				TextureLoader.getRegion("tab_bike"));

		heroTab.setEnabled(false);
		boostsTab.setEnabled(false);
		backupTab.setEnabled(false);
		bikeTab.setEnabled(false);

		gunCardList.setEnabled(false);
		backButton.setEnabled(!burst);
	}

	@Override
	public void show(boolean animated, Callback<Void> callback)
	{
		shopPanel.getCard().setCharacter(
				Building.getById(GameData.getInstance()
						.getSelectedHero()));
		// The list is rebuilt before super.show, and the tutorial state is applied after it, so
		// the tutorial's disabling is not undone by the show.
		refreshGunList(false);

		super.show(animated, callback);

		refreshTutorial();

		// Focus is restored only when the show is not part of a tab switch and an action button
		// already had focus.
		if (!TabScene2.isSwitchingTab()
				&& (equipButton.isFocused() || upgradeButton.isFocused()
						|| speedUpButton.isFocused() || buyButton.isFocused()))
		{
			MappingManager.getInstance().getMapping(getSceneId()).focus(equipButton.isFocused() ? equipButton
					: upgradeButton.isFocused() ? upgradeButton
							: speedUpButton.isFocused() ? speedUpButton
									: buyButton.isFocused() ? buyButton
											: backButton);
		}

		gunCardList.refresh();
	}

	public void setStage(int stage)
	{
		tutorialState = stage;
	}

	/**
	 * Scrolls to the gun's suggested index, or to 0 when gun is null. It sets selectedGun directly
	 * without rebuilding the panel; the next refresh does that. equipBurst requires a non-null
	 * gun. Returns this so a show call can be chained.
	 */
	public ShopWeaponScene suggestGun(Gun gun, boolean equipBurst)
	{
		int index = 0;
		if (gun != null)
		{
			index = GameData.getInstance().getInventory()
					.getSuggestedIndex(gun.getId());
		}

		Logger.info("ShopWeaponScene::suggest(Gun pGun)", index);

		gunCardList.scrollTo(index);

		this.selectedGun = gun;

		if (equipBurst)
		{
			gun.equip();
		}

		return this;
	}

	@Override
	public void back()
	{
		// From layer 20, back goes to scene 10. Otherwise it acts only while the back button is
		// enabled (the tutorial disables it), hiding the tutorial pointer first.
		if (getBackScene() == 20)
		{
			SceneManager.showScene(10);
		}
		else
		{
			if (backButton.isEnabled())
			{
				TutorialOverlay.getInstance().getPointer()
						.clearEntityModifiers();

				TutorialOverlay.getInstance().getPointer()
						.setVisible(false);

				SceneManager.showScene(getBackScene());
			}
		}
	}

	/**
	 * Refreshes the list after a child scene closes so the panel shows the current inventory and
	 * balances.
	 */
	@Override
	public void clearChildScene()
	{
		super.clearChildScene();

		refreshGunList(false);
	}

	@Override
	protected void buildContent()
	{
		// The panel root and the card are attached as separate children so each can be positioned
		// and layered on its own.
		shopPanel = new GunInfoPanel();
		final CharacterCard2 shopCard = shopPanel.getCard();
		final IEntity info2 = shopPanel.getRoot();
		info2.setZIndex(-5);
		attachChild(info2);
		attachChild(shopCard);

		lastState = -1;

		shopCard.setPosition(SCALE_FACTOR * 30, SCALE_FACTOR * 135);
		info2.setPosition(shopCard.getX() + shopCard.getWidth()
				+ SCALE_FACTOR * 93, shopCard.getY() + SCALE_FACTOR * 36);

		// Screens narrower than a 1.7 ratio move the card and panel slightly left to fit.
		if (RGame.CAMERA_RATIO < 1.7)
		{
			shopCard.setPosition(SCALE_FACTOR * 22.5f, SCALE_FACTOR * 135);
			info2.setPosition(shopCard.getX() + shopCard.getWidth()
					+ SCALE_FACTOR * 85.5f, shopCard.getY() + SCALE_FACTOR
					* 36);
		}

		final Font font60 = FontLoader.getFont("font60.fnt");
		infoText = EntityFactory.createText("", 50, font60, this,
				0);
		infoText.setPosition(info2.getX() - 60 * SCALE_FACTOR, shopCard.getY()
				- SCALE_FACTOR * 6);
		infoText.setZIndex(-5);

		attachChild(equipGroup = new Entity());

		final ButtonListener equipListener;

		// Unequips the selected gun if it is equipped. Otherwise it opens the equip dialog and
		// passes the current tutorial stage along.
		equipListener = new ButtonListener()
		{

			@Override
			public void onClick(UiButton button)
			{
				if (selectedGun != null)
				{
					final Inventory inventory = GameData.getInstance().getInventory();

					final int index = inventory
							.indexOfGun(selectedGun.getId());

					if (index != -1)
					{
						inventory.unequip(index);

						refreshEquipButtons();
					}
					else
					{
						final EquipGunScene dialog = SceneManager.getScene(EquipGunScene.class);
						dialog.setStage(tutorialState);
						dialog.setGun(selectedGun).showOn(ShopWeaponScene.this, false);
					}
				}
			}
		};

		equipButton = EntityFactory.createButton("b_equip.png",
				"b_equip_hold.png", "b_equipped.png", equipGroup, this,
				equipListener);
		equipButton.setX(RGame.CAMERA_WIDTH - rightPanelX - SCALE_FACTOR * 18
				- equipButton.getWidth());
		equipButton.setY(RGame.CAMERA_HEIGHT - SCALE_FACTOR * 116);

		upgradeButton = EntityFactory.createButton("b_upgrade.png",
				"b_upgrade_hold.png", "b_max", equipGroup, this,
				new ButtonListener()
				{
					@Override
					public void onClick(UiButton button)
					{
						upgradeGun();
					}
				});

		upgradeButton.setX(RGame.CAMERA_WIDTH - rightPanelX - SCALE_FACTOR * 18
				- upgradeButton.getWidth());
		upgradeButton.setY(RGame.CAMERA_HEIGHT - SCALE_FACTOR * 162);

		final Font font50 = FontLoader.getFont("font50.fnt");
		upgradeCostLabel = IconLabel.createFromText("i_coin2.png", font50, 0,
				SCALE_FACTOR * 3, equipGroup);
		upgradeCostLabel.setPosition(upgradeButton.getX(), upgradeButton.getY()
				- SCALE_FACTOR * 30);
		upgradeCostLabel.setZIndex(-1);

		claimButton = EntityFactory.createButton("b_claim2.png",
				"b_claim2_hold.png", "b_claimed.png", equipGroup, this,
				new ButtonListener()
				{

					@Override
					public void onClick(UiButton button)
					{
						if (selectedGun != null)
						{
							// Clearing the claimable flag waits for the ad to complete, and the
							// list is refreshed afterwards.
							AdManager.adQuality = new AdCallback()
							{
								@Override
								public void onComplete(Object v)
								{
									selectedGun.setClaimable(false);

									refreshGunList(false);
								}
							};
							AdManager.getInstance().showInterstitial(null);
						}
					}
				});
		claimButton.setPosition(equipButton);

		// Outfit button
		outfitButton = EntityFactory.createButton("b_outfit", "b_outfit_hold",
				"b_outfit_hold", this, this, new ButtonListener()
				{
					@Override
					public void onClick(UiButton button)
					{
						if (selectedGun != null)
						{
							final OutfitSet outfitSet = selectedGun
									.getSkins();
							if (outfitSet != null && outfitSet.size() > 0)
							{
								SceneManager
										.getScene(SkinSelectScene.class)
										.setGun(selectedGun)
										.showOn(ShopWeaponScene.this, true);
							}
						}
					}
				});
		outfitButton.setPosition(
				RGame.CAMERA_WIDTH - rightPanelX - SCALE_FACTOR * 18
						- outfitButton.getWidth(), SCALE_FACTOR * 119);

		attachChild(buyGroup = new Entity());
		buyButton = EntityFactory.createButton("b_buy.png", "b_buy_hold.png", buyGroup,
				this, new ButtonListener()
				{

					@Override
					public void onClick(UiButton button)
					{
						buyGun();
					}
				});

		// The buy and speed-up buttons take over the equip and upgrade buttons' positions, which
		// works because only one group is shown at a time.
		buyButton.setPosition(equipButton);

		priceLabel = CurrencyDiscountHud.createFromName("i_cash2.png",
				font50, 0);
		priceLabel.setSpacing(SCALE_FACTOR * 3);
		buyGroup.attachChild(priceLabel);

		priceLabel.setPosition(buyButton.getX(),
				buyButton.getY() - SCALE_FACTOR * 30);

		attachChild(speedUpGroup = new Entity());
		speedUpButton = EntityFactory.createButton("b_speedup.png", "b_speedup_hold.png",
				speedUpGroup, this, new ButtonListener()
				{

					@Override
					public void onClick(UiButton button)
					{
						onSpeedUpPressed();
					}
				});
		speedUpButton.setPosition(upgradeButton);
		speedUpTimeLabel = IconLabel.createFromText("i_time2.png", font50, 0,
				SCALE_FACTOR * 3, speedUpGroup);
		speedUpTimeLabel.setPosition(speedUpButton.getX(),
				speedUpButton.getY() - SCALE_FACTOR * 38);
		speedUpCostLabel = IconLabel.createFromText("i_cash2.png", font50, 0,
				SCALE_FACTOR * 3, speedUpGroup);
		speedUpCostLabel.setPosition(speedUpButton.getX(),
				speedUpButton.getY() - SCALE_FACTOR * 30);

		final CardAdapter<GunCard> viewAdapter = new CardAdapter<GunCard>()
		{

			@Override
			protected GunCard createItem()
			{
				return new GunCard(TextureLoader
						.getRegion("mc0_avatar_default.png"), rightPanelX);
			}

			@Override
			protected void bindItem(GunCard view, int index)
			{
				bindCard(view, index);
			}
		};
		viewAdapter.setCount(GameData.getInstance().getInventory().getAllGuns().size);

		// Tapping a card equips its gun and then selects it with focus but without the full-select
		// card look.
		gunCardList = new CardScroller<GunCard>(rightPanelX, backgroundHeight
				+ SCALE_FACTOR * 4.5f, RGame.vbo)
		{

			@Override
			protected void onCardTapped(float localX, float localY, int tappedIndex, GunCard card)
			{
				card.getGun().equip();

				selectGun(card.getGun(), true, false);

				SoundPlayer.play(15);
			}

			@Override
			protected void initLayoutParams()
			{
				// A single column and a single row means one card is laid out per step, and the
				// list starts at index 0 with no offset.
				selectedIndex = 0;
				scrollOffset = 0;

				columnCount = 1;
				rowCount = 1;
			}
		};

		gunCardList.setAdapter(viewAdapter);
		attachChild(gunCardList);

		MappingUtils.highlight(gunCardList, TextureLoader.getRegion("corner_hl.png"), rightPanelX,
				TextureLoader.getRegion("mc0_avatar_default.png")
						.getHeight(), 3 * SCALE_FACTOR, 2 * SCALE_FACTOR);

		final Sprite section = EntityFactory.createSprite("line_3", this);
		section.setHeight(backgroundHeight + SCALE_FACTOR * 4.5f);
		section.setPosition(RGame.CAMERA_WIDTH - section.getWidth() * 0f
				- rightPanelX, SCALE_FACTOR * 107);
		section.setZIndex(-1);

		gunCardList.setPosition(RGame.CAMERA_WIDTH - rightPanelX
				+ section.getWidth() * 0.5f, SCALE_FACTOR * 105);
		gunCardList.setScene(this);
		gunCardList.setZIndex(-2);
		gunCardList.setEnabled(true);

		// Resetting the handler inside its callback makes it fire every second instead of once.
		registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				pTimerHandler.reset();

				updateTimers(pTimerHandler.getTimerSecondsElapsed());
				updateUpgradeProgress(pTimerHandler.getTimerSecondsElapsed());
			}
		}));

		final Font font501 = FontLoader.getFont("font50.fnt");
		final Font font402 = FontLoader.getFont("font40.fnt");
		progressLabel = CornerTextBadge.createWithPair("red_label_1", font501,
				font402, this, 0, 6 * 13.5f * SCALE_FACTOR, 40 * SCALE_FACTOR);
		progressLabel.setPosition(gunCardList.getX() - progressLabel.getWidth(),
				gunCardList.getY());
		progressLabel.setZIndex(-3);

		// transparent share button
		if (AdConfig.isEnabled())
		{
			final ActionButton watch = EntityFactory.createButton("b_share", "b_share_hold",
					this, this, new ButtonListener()
					{
						@Override
						public void onClick(UiButton uiButton)
						{
						}

					});
			watch.setPosition(RGame.CAMERA_WIDTH - SCALE_FACTOR * 24
					- watch.getWidth(), SCALE_FACTOR * 57);

			watch.setAlpha(0f);
		}

		// Applies the z-indices set above, so the panel root and infoText (-5) sit behind the
		// badge (-3), the list (-2) and the section line (-1).
		sortChildren(true);

		tutorialState = 17;
	}

	/**
	 * Adds controller navigation on top of the base mapping. The four action buttons form one
	 * group, and the scroller has its own binding, which starts with auto-focus off. Left and
	 * right step through the cards, up returns to a focused action button or the back button, and
	 * down goes to back.
	 */
	@Override
	public ControllerMapping buildMapping()
	{
		final ControllerMapping mapping = super.buildMapping();

		final MappingUtils.MappingListener suppressor = new MappingUtils.MappingListener()
		{
			@Override
			public void onFocusLost()
			{
			}

			@Override
			public void onFocusGained(Boolean shouldMix, int keyCode)
			{
			}

			@Override
			public boolean onNavigate(boolean keyPressed, int keyCode)
			{
				// Pressing CONFIRM on any of the four action buttons takes the focus off the scroller
				// binding.
				// Returning false lets the button still handle the press.
				if (keyPressed && keyCode == KeyCode.CONFIRM)
				{
					mapping.remove(controllerBinding);
				}
				return false;
			}

			@Override
			public boolean onConfirm()
			{
				return false;
			}
		};

		mapping.addGroup(MappingFactory.create()
				.add(MappingBuilder.create()
						.add(MappingUtils.of(equipButton)
								.setListener(suppressor)))
				.add(MappingBuilder.create()
						.add(MappingUtils.of(upgradeButton)
								.setListener(suppressor)))
				.add(MappingBuilder.create()
						.add(MappingUtils.of(speedUpButton)
								.setListener(suppressor)))
				.add(MappingBuilder.create()
						.add(MappingUtils.of(buyButton)
								.setListener(suppressor)))
				);

		final MappingBuilder joy1 = MappingBuilder.create();
		controllerBinding = mapping.addScroller(gunCardList, joy1, false, true,
				false, false).setAutoFocus(false);

		mapping.addGroup(MappingFactory.create().add(joy1));

		// When the list is already scrolling, its binding is removed first; the scroller is then
		// moved backward (false) or forward (true).
		mapping.bind(ControllerButtons.left(), new Callback<Boolean>()
		{
			@Override
			public void onCallback(Boolean result)
			{
				if (gunCardList.isScrolling())
				{
					mapping.remove(controllerBinding);
				}
				gunCardList.onNavigate(false, KeyCode.VERTICAL);
			}
		});

		mapping.bind(ControllerButtons.right(), new Callback<Boolean>()
		{
			@Override
			public void onCallback(Boolean result)
			{
				if (gunCardList.isScrolling())
				{
					mapping.remove(controllerBinding);
				}
				gunCardList.onNavigate(true, KeyCode.VERTICAL);
			}
		});

		mapping.bind(ControllerButtons.up(), new Callback<Boolean>()
		{
			@Override
			public void onCallback(Boolean result)
			{
				if (!gunCardList.isScrolling())
				{
					MappingManager.getInstance().getMapping(getSceneId())
							.focus(equipButton.isFocused() ? equipButton
									: upgradeButton.isFocused() ? upgradeButton
											: speedUpButton.isFocused() ? speedUpButton
													: buyButton.isFocused() ? buyButton
															: backButton);

				}
			}
		});

		mapping.bind(ControllerButtons.down(), new Callback<Boolean>()
		{
			@Override
			public void onCallback(Boolean result)
			{
				if (!gunCardList.isScrolling())
				{
					MappingManager.getInstance().getMapping(getSceneId()).focus(
							backButton);
				}
			}
		});

		// The back button is added last as its own group.
		mapping.addGroup(MappingFactory.create()
				.add(MappingBuilder.create()
						.add(MappingUtils.of(backButton))
				));

		return mapping;
	}
}
