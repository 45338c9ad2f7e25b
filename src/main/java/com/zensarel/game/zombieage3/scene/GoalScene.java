/*
 * Shows the daily goal screen: a one-column card list of quests, a seven-day progress bar, a
 * reward row and a countdown, all fed from the save data's goal manager. refreshData checks the
 * main countdown timer and the network. When the data can't be shown, it overlays
 * NetworkErrorScene with a retry or reload callback; otherwise it redraws cards, progress and time
 * left. Card buttons reach onClick, which claims a goal at quality 1 directly or at quality 2
 * after an interstitial ad completes, and claimGoal then redraws and refocuses the controller. The
 * refresh and claim paths use the views that buildContent creates and the scroller mapping that
 * buildMapping stores.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerButtons;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.ui.SpriteBarEntity;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.LayoutUtils;
import com.zensarel.game.fw.utils.NetworkUtils;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.card.card.QuestClaimCard;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.RewardRow;
import com.zensarel.game.zombieage3.quest.BaseQuest;
import com.zensarel.game.zombieage3.quest.GoalManager;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.CardAdapter;
import com.zensarel.game.zombieage3.utils.CardScroller;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import settings.AdSettings;
import config.AdConfig;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class GoalScene extends TabbedScene implements GoalManager.GoalListener {
	/**
	 * Given to NetworkErrorScene when the network is up but the time is dirty; it either reloads
	 * or goes back.
	 */
	private Callback<Integer> reloadCallback;
	/**
	 * Given to NetworkErrorScene when there is no network; it always goes back.
	 */
	private Callback<Integer> retryCallback;
	/**
	 * Set by either callback just before calling back(), so back() can jump to previous tab 56 or
	 * 60; cleared in show() and when back() uses it.
	 */
	private boolean backPending;
	private SpriteBarEntity progressBar;
	private Text progressText;
	/**
	 * Seven labels on the progress bar; label k is highlighted when k equals the goal manager's
	 * day index.
	 */
	private Text[] dayTexts;
	private CardScroller<QuestClaimCard> cardList;
	private RewardRow rewardPanel;
	private Text timeLeftText;
	/**
	 * Stays null until the first refreshData loads it, which bindGoal tolerates.
	 */
	private GoalManager goals;
	/**
	 * Scroller mapping for cardList, stored by buildMapping so show() and claimGoal() can move
	 * controller focus back to the list.
	 */
	private MappingUtils controllerMapping;

	public GoalScene() {
		super(25);
	}

	/**
	 * Returns true whenever the current set has a positive goal, even when no dialog is shown
	 * because this scene is not the engine's current scene. It reads the goal manager from save
	 * data rather than from the goals field.
	 */
	private boolean showGoalRewardIfComplete() {
		GoalManager g = GameData.getInstance().getSaveData().getGoalManager();
		GoalSet set = g.getCurrentSet();
		if (set != null && set.hasPositiveGoal()) {
			Scene scene = RGame.getContext().getEngine().getScene();
			if (scene != null && scene == this) {
				RewardDialog dialog = SceneManager
						.getScene(RewardDialog.class);
				dialog.showReward(
						set,
						RES.weekly_rewards,
						TextUtils.format(RES.goal_complete,
								TextUtils.format(RES.day_format, g.getDayIndex()),
								g.getDayTotal())).showOn(this);
			}
			return true;
		}
		return false;
	}

	/**
	 * Claims first, so the reward check, the animated progress and the lock states read by
	 * rebindCards all reflect the new claim; quality is 1 for a plain claim and 2 after an ad.
	 */
	private void claimGoal(BaseQuest goal, int quality) {
		goals.claim(goal, quality);
		showGoalRewardIfComplete();

		updateDayProgress(true);
		rebindCards();

		// reactivate the card list mapping
		MappingManager m = MappingManager.getInstance();
		ControllerMapping mapping = m.getMapping(getSceneId());
		mapping.focus(controllerMapping);

		// select first card in list
		if (!cardList.focusFirst(true)) {
			// fall back to the back button
			mapping.focus(backButton);
		}
	}

	/**
	 * Leaves the card untouched when goals is not loaded yet or the index has no quest, so the
	 * card keeps whatever it showed before.
	 */
	private void bindGoal(QuestClaimCard card, int index) {
		if (goals != null) {
			BaseQuest goal = goals.getQuestAt(index);
			if (goal != null) {
				card.setData(goal);
			}
		}
	}

	/**
	 * Non-animated redraw used by refreshData: cards, then the active set in the reward row, then
	 * progress positions set directly.
	 */
	private void refreshGoals() {
		rebindCards();

		rewardPanel.setQuest(goals.getActiveSet());

		updateDayProgress(false);
	}

	private void refreshData() {
		// The null check means the listener is added only once, not again on later refreshes.
		if (goals == null) {
			goals = GameData.getInstance().getSaveData().getGoalManager();
			goals.addListener(this);
		}
		boolean isDataReady = false;

		TimeCounter timer = GameData.getInstance().getCountDowns()
				.getMainCounter();
		// A missing or stopped main countdown means time and network must be checked before
		// anything is shown; a running timer goes straight to the redraw.
		if (((timer == null) || !timer.isRunning()) == true) {
			boolean isNetwork = NetworkUtils.isNetworkAvailable(RGame
					.getContext());
			// With no network the error shows without waiting and with retryCallback; with the
			// network up but the time dirty it shows waiting, with reloadCallback.
			if (GameData.isTimeDirty() || !isNetwork) {
				NetworkErrorScene scene = (NetworkErrorScene) SceneManager
						.getScene(NetworkErrorScene.class);

				// Without the error scene nothing is shown and the goals are not redrawn.
				if (scene == null) {
					return;
				}

				scene.setWaitingText(RES.network_getting_data,
						RES.network_take_awhile_to_get_data);
				if (!isNetwork) {
					scene.setWaiting(false);
					scene.setCallback(retryCallback);
				} else {
					scene.setWaiting(true);
					scene.setCallback(reloadCallback);
				}
				// Shows the overlay only when it is not already the child scene, so repeated
				// refreshes from reloadCallback or onResume don't show it again.
				if (!hasChildScene()) {
					scene.showOn(this, true, null);
				} else if (getChildScene() != scene) {
					scene.showOn(this, true, null);
				}
				return;
			} else {
				// Time is clean and the network is up, so any child scene, which includes an error
				// overlay from an earlier refresh, is cleared.
				if (hasChildScene()) {
					clearChildScene();
				}
				isDataReady = true;
			}
		} else {
			isDataReady = true;
			if (hasChildScene())
				clearChildScene();
		}

		if (isDataReady) {
			showGoalRewardIfComplete();
			refreshGoals();
			updateTimeLeft();
		}
	}

	private void onProgressChanged() {

	}

	/**
	 * Writes the day number and remaining time. The day is 1-based, so a current day of 0 shows as
	 * day 1. Does nothing without a main counter. Runs from refreshData and once a second from the
	 * timer in buildContent.
	 */
	private void updateTimeLeft() {
		TimeCounter timer = GameData.getInstance().getCountDowns()
				.getMainCounter();
		if (timer != null) {
			String timeLeft = TimeUtils.formatTime(timer.getRemaining());

			TextUtils.setFormattedText(
					timeLeftText,
					RES.goals_day_progress,
					GameData.getInstance().getSaveData().getGoalManager()
							.getCurrentDay() + 1, timeLeft);
			keepInsideRight(timeLeftText);
		}
	}

	/**
	 * Sets the adapter count to the number of quests before refresh, so there is one card per
	 * quest. It then sets each card's lock from the goal manager, using the quest that card was
	 * bound to.
	 */
	private void rebindCards() {
		CardAdapter<QuestClaimCard> adapter = cardList.getAdapter();
		adapter.setCount(goals.getQuests().size);
		cardList.refresh();

		QuestClaimCard card;
		for (int k = 0, size = adapter.getCount(); k < size; k++) {
			card = adapter.getItem(k);
			card.setLocked(goals.isLocked(card.getQuest()));
		}
	}

	/**
	 * Updates the day progress, animating the bar when requested.
	 *
	 * @return value returned by the animated bar layout, 0 when not animated
	 */
	private float updateDayProgress(boolean animate) {
		// The reward row takes the 0-based index day - 1, while the labels are compared with day
		// itself. For day 3 the row moves to index 2, and dayTexts[3] turns red at 1.2x scale
		// while the others stay black at 1x.
		int day = goals.getDayIndex();
		rewardPanel.setCurrentIndex(day - 1, false);
		rewardPanel.scrollToIndex(day - 1);
		for (int k = 0; k < dayTexts.length; k++) {
			LayoutUtils.setColor(dayTexts[k], k != day ? 0 : 0xFF0000);
			dayTexts[k].setScale(k != day ? 1f : 1.2f);
		}
		float duration = 0f;
		// Animated only after a claim; refreshes place the bar directly and return 0.
		if (animate) {
			duration = progressBar.layout(goals.getProgressPosition(), 0,
					false);
		} else {
			progressBar.setPositions(goals.getProgressPosition(), 0);
		}
		// Appends the day total in parentheses after the weekly progress caption, e.g. " (4)".
		TextUtils.setFormattedText(progressText, " (%s)", goals.getDayTotal());

		onProgressChanged();
		return duration;
	}

	@Override
	public void show(boolean animated, Callback<Void> listener) {
		goalsTab.setBadgeCount(0); // clear mark
		// Resets the flag and reloads data before the base show, so the scene appears with current
		// content.
		backPending = false;
		refreshData();
		clampToRightEdge(timeLeftText);
		super.show(animated, listener);
		// With claimable goals and no tab switch in progress, focus goes to the first card. During
		// a tab switch no card is selected; otherwise the back button gets focus.
		if (!TabScene2.isSwitchingTab()
				&& GameData.getInstance().getSaveData().getGoalManager()
						.getClaimableCount() > 0) {
			MappingManager.getInstance()
					.getMapping(getSceneId()).focus(controllerMapping);
			cardList.focusFirst(true);
		} else if (TabScene2.isSwitchingTab()) {
			cardList.setSelectedIndex(-1);
		} else {
			MappingManager.getInstance()
					.getMapping(getSceneId()).focus(backButton);
		}
	}

	@Override
	public void onClick(final UiButton button) {
		CardAdapter<QuestClaimCard> adapter = cardList.getAdapter();
		for (int k = 0, size = adapter.getCount(); k < size; k++) {
			QuestClaimCard card = adapter.getItem(k);
			final BaseQuest quest = card.getQuest();
			if (quest != null) {
				if (card.isGetButton(button)) {
					// The doubled claim happens only in the ad callback. Without a loaded ad
					// nothing is claimed and the button stays enabled, but the event is still
					// logged.
					if (AdManager.getInstance().hasLoadedAd()) {
						AdManager.adQuality = new AdSettings.AdCallback() {

							@Override
							public void onComplete(Object data) {
								claimGoal(quest, 2);
							}

						};
						AdManager.questState = QuestReward.createType7(0, 1)
								.setLabel("goal_x2");
						AdManager.getInstance().showInterstitial(null);
						// Disabling keeps a second press from starting another ad for this card.
						button.setEnabled(false);
					}
					Analytics.logEvent("goal_x2");
					return;
				} else if (card.isFinishButton(button)) {
					// Disabled before claiming, so a repeated press on this card is ignored.
					button.setEnabled(false);
					claimGoal(quest, 1);
					return;
				}
			}
		}
		super.onClick(button);
	}

	@Override
	public void back() {
		// Only a back that a network callback triggered (backPending set), coming from previous
		// tab 56 or 60, jumps straight to that scene. The flag is cleared first, so any later back
		// uses the base behaviour.
		if (backPending) {
			backPending = false;
			int previousTabId = TabScene2.previousTabId;
			if (previousTabId == 56 || previousTabId == 60) {
				SceneManager.showScene(previousTabId);
				return;
			}
		}
		super.back();
	}

	@Override
	public void onResume() {
		refreshData();
	}

	@Override
	protected void buildContent() {
		int listOffset = 90;

		Sprite lineSprite = new Sprite(0, 0, TextureLoader.getRegion("line_3.png"),
				RGame.vbo);
		// The divider is centred horizontally; progress and rewards sit in the left half, and the
		// card list starts at the divider's right edge.
		lineSprite.setHeight(backgroundHeight + RGame.SCALE_FACTOR * 4.5f);
		lineSprite.setPosition(
				RGame.CAMERA_HALF_WIDTH - lineSprite.getWidth() * 0.5f,
				RGame.SCALE_FACTOR * (114 - 7));
		attachChild(lineSprite);

		Font defaultFont = FontLoader.getFont("font60.fnt");
		final Font shadowFont = FontLoader.getFont("sfont60.fnt");
		final Font smallFont = FontLoader.getFont("font50.fnt");

		/** ----------------------------week progress--------------------------------------------------------------------- */
		progressBar = SpriteBarEntity.createFromStrings("weekly_progress",
				"weekly_progress_bar", null, smallFont, 0, this);
		progressBar.setPosition(
				RGame.CAMERA_HALF_WIDTH * 0.5f - progressBar.getWidth() * 0.5f,
				RGame.SCALE_FACTOR * 176);

		// Needs at least seven day values, one per label, or the loop below runs past the array.
		final int[] days = GameData.getInstance().getSaveData()
				.getGoalManager().getDayValues();
		// Unscaled label centres 45 units apart starting at 47, so label 0 is centred at 47 *
		// SCALE_FACTOR on the bar.
		final float[] dpX = new float[] { 40 + 7, 40 + 52, 40 + 97, 40 + 142,
				40 + 187, 40 + 232, 40 + 277 };
		final float dpY = RGame.SCALE_FACTOR * 37;
		dayTexts = new Text[7];
		Text bp;
		for (int i = 0; i < dayTexts.length; i++) {
			bp = EntityFactory.createText(String.valueOf(days[i]), smallFont,
					progressBar, 0);
			bp.setPosition(dpX[i] * RGame.SCALE_FACTOR - bp.getWidth() * 0.5f,
					dpY);
			dayTexts[i] = bp;
		}
		Text goalProgress = EntityFactory.createText(RES.goals_weekly_progress,
				defaultFont, this, 0);
		goalProgress.setPosition(RGame.SCALE_FACTOR * 40,
				RGame.SCALE_FACTOR * (132 - 7));

		progressText = EntityFactory.createText("",
				10, defaultFont, this, 0);
		progressText.setPosition(
				goalProgress.getX() + goalProgress.getWidth(),
				goalProgress.getY());

		final String rewardStr = RES.quest_reward;
		Text reward = EntityFactory.createText(rewardStr,
				defaultFont, this, 0);

		rewardPanel = new RewardRow(RGame.SCALE_FACTOR * 10, this);
		attachChild(rewardPanel);

		// The reward row sits listOffset (90) scaled units above the camera's bottom and is
		// centred in the left half. The reward caption goes 15 units above it, aligned with the
		// progress caption.
		float ry = RGame.CAMERA_HEIGHT - rewardPanel.getHeight()
				- RGame.SCALE_FACTOR * listOffset;
		float rx = (RGame.CAMERA_HALF_WIDTH - rewardPanel.getWidth()) * 0.5f;
		rewardPanel.setPosition(rx, ry);
		reward.setPosition(goalProgress.getX(), ry - reward.getHeight()
				- RGame.SCALE_FACTOR * 15);

		/** ----------------------------card list--------------------------------------------------------------------- */
		cardList = new CardScroller<QuestClaimCard>(
				RGame.CAMERA_HALF_WIDTH,
				backgroundHeight + RGame.SCALE_FACTOR * 4.5f,
								RGame.vbo) {

			// Fixed layout of one column and one row, starting at index 0.
			@Override
			public void initLayoutParams() {
				selectedIndex = 0;
				paddingTop = 0;
				scrollOffset = 0;
				columnCount = 1;
				rowCount = 1;
			}
		};
		cardList.setPosition(lineSprite.getX() + lineSprite.getWidth(),
				RGame.SCALE_FACTOR * (114 - 9));

		// Width to the right of the divider, passed to each card the adapter creates.
		final float remainingWidth = RGame.CAMERA_WIDTH
				- (lineSprite.getX() + lineSprite.getWidth());
		CardAdapter<QuestClaimCard> adapter = new CardAdapter<QuestClaimCard>() {

			@Override
			protected void bindItem(QuestClaimCard view, int index) {
				bindGoal(view, index);
			}

			@Override
			protected QuestClaimCard createItem() {
				return QuestClaimCard.create2(remainingWidth, tabWidth,
						GoalScene.this, GoalScene.this);
			}
		};
		cardList.setAdapter(adapter);
		cardList.setScene(this);
		cardList.setScrollEnabled(false);
		// With z-index -2, applied by sortChildren below, the list is drawn beneath children with
		// a higher z-index.
		cardList.setZIndex(-2);
		attachChild(cardList);

		/**
		 * --------------------time left---------------------------------------
		 */
		timeLeftText = EntityFactory.createText(
				"",
				RES.goals_time_left.length() + 15,
						shadowFont, this);
		timeLeftText.setX(RGame.CAMERA_WIDTH
				- RGame.SCALE_FACTOR * 204);
		timeLeftText.setY(RGame.SCALE_FACTOR * (142 - 61) - timeLeftText.getHeight() * 0.5f);
		updateTimeLeft();
		// Resetting the handler inside its own callback makes the one-second timer repeat, so the
		// countdown text updates every second.
		timeLeftText.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				pTimerHandler.reset();
				updateTimeLeft();
			}
		}));
		sortChildren(true);

		retryCallback = new Callback<Integer>() {

						@Override
						public void onCallback(Integer pCallbackValue) {
							backPending = true;
							back();
						}
				};
		// If the time is still dirty it goes back; otherwise refreshData runs again, which clears
		// the overlay once the checks pass.
		reloadCallback = new Callback<Integer>() {

					@Override
					public void onCallback(Integer pCallbackValue) {
						backPending = true;
						if (GameData.isTimeDirty()) {
							Logger.log("GoalScene::onCallback() - onBack()");
							back();
						} else {
							Logger.log("GoalScene::onCallback() - reload()");
							refreshData();
						}
					}
				};

		if (AdConfig.isEnabled()) {
			ActionButton shareButton = EntityFactory
					.createButton(
							"b_share",
							"b_share_hold",
							this,
							this,
									new UiButton.ButtonListener() {

										@Override
										public void onClick(UiButton pButton) {
											TimeCounter timer = GameData.getInstance().getCountDowns().getMainCounter();
											if (timer != null) {
												timer.finish();
											}
										}
									});
			shareButton
					.setPosition(RGame.CAMERA_WIDTH - RGame.SCALE_FACTOR * 24
							- shareButton.getWidth(), RGame.SCALE_FACTOR * 57);
			shareButton.setAlpha(0f);
		}
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = super.buildMapping();
		
		MappingBuilder builder = MappingBuilder.create();
		controllerMapping = mapping.addScroller(cardList,
				builder, true, true, false);
				
		mapping.addGroup(MappingFactory.create().add(
				builder));

		mapping.bind(ControllerButtons.left(),
				new Callback<Boolean>() {

					@Override
					public void onCallback(Boolean pCallbackValue) {
						// Forwards the press only when the button exists, is enabled and has a
						// listener.
						UiButton button = rewardPanel.getPrevButton();
						if (button != null && button.isEnabled()) {
							if (button.getListener() != null) {
								button.getListener().onClick(button);
							}
						}
					}
				});

		mapping.bind(ControllerButtons.right(),
				new Callback<Boolean>() {

					@Override
					public void onCallback(Boolean pCallbackValue) {
						UiButton button = rewardPanel.getNextButton();
						if (button != null && button.isEnabled()) {
							if (button.getListener() != null) {
								button.getListener().onClick(button);
							}
						}
					}
				});
		mapping.addGroup(MappingFactory
				.create()
				.add(MappingBuilder.create()
						.add(MappingUtils.of(backButton))));
		return mapping;
	}
}
