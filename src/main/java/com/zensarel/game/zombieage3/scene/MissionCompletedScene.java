/*
 * Mission-results overlay: the two background strips slide in, a panel of stats for the current
 * mission fades in, and only then does a continue hint appear that lets a tap or the gamepad
 * confirm button close the scene. Opening the scene can also raise a promotion for a new building
 * or gun. An optional watch-video offer can grant extra coins and run a counting animation on the
 * panel's coin label. State moves between methods through fields: showWatchButton sets
 * pendingDelay, which show uses up to hold back the hint, and AdManager.lastShownCount marks an
 * unused offer that back turns into a promo attempt.
 */
package com.zensarel.game.zombieage3.scene;

import android.opengl.GLES20;

import com.zensarel.game.controller.mapping.ControllerButtons;
import com.zensarel.game.controller.mapping.ControllerMappable;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.ColorMarkupText;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.DeviceUtils;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.LayoutUtils;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.data.Mission;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.call.Callback;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class MissionCompletedScene extends BackgroundScene implements SceneCodes, ControllerMappable
{
	private Text tapHintText;
	private Text gamepadHintText;
	/**
	 * Seconds to wait after the result panel fades in before the continue hint appears.
	 * showWatchButton sets it to 1 or 0, and show resets it to 0 after reading it.
	 */
	private float pendingDelay;
	private Sprite videoFrame;
	private UiButton watchButton;
	private ResultPanel resultPanel;

	public MissionCompletedScene()
	{
		super(16);

		// Reuses the inherited title sprite with the mission-completed image, centred inside the
		// top background.
		pausedTitle.setRegion(TextureLoader.getRegion("h_missioncompleted.png"));
		EntityFactory.center(pausedTitle, background.getWidth(), background.getHeight());
		if (RGame.getContext().getGameRef().getLanguage()
				.getId() == Country.Language.VI.getId())
		{

			// For Vietnamese the title is raised by 3 scaled pixels.
			pausedTitle.setY(pausedTitle.getY() - 3 * RGame.SCALE_FACTOR);
		}

		/* Create gamepad hint */
		gamepadHintText = EntityFactory.createText(RES.gamepad_press_x_to_continue,
				FontLoader.getFont("font70.fnt"), null, 0);
		/* Create tap hint */
		tapHintText =
				new ColorMarkupText(0, 0,
						FontLoader.getFont("font70.fnt"),
						RES.msg_tap_to_continue,
						RGame.vbo)
				{
					// A connected gamepad swaps in the gamepad hint during this draw. The gamepad
					// hint is built without a parent, so it only appears while the tap hint itself
					// is visible and being drawn.
					protected void onManagedDraw(GLState pGLState, org.andengine.engine.camera.Camera pCamera)
					{
						// a connected gamepad shows the gamepad hint instead of the tap hint
						if (gamepadHintText != null
								&& DeviceUtils.isGamepadConnected())
						{
							gamepadHintText.onDraw(pGLState, pCamera);
						}
						else
						{
							super.onManagedDraw(pGLState, pCamera);
						}
					};
				};
		bottomBackground.attachChild(tapHintText);
		tapHintText.setColor(Color.BLACK);
		EntityFactory.center(tapHintText, bottomBackground.getWidth(), bottomBackground.getHeight());
		// The gamepad hint is centred with the same bottom-strip size as the tap hint, so the two
		// hints share one position.
		EntityFactory.center(gamepadHintText, bottomBackground.getWidth(), bottomBackground.getHeight());

		resultPanel = new ResultPanel();
		attachChild(resultPanel);
		// The panel is centred horizontally and placed 84 scaled pixels from the top.
		resultPanel.setPosition(RGame.CAMERA_HALF_WIDTH - resultPanel.getWidth() / 2,
				RGame.SCALE_FACTOR * 84);

		videoFrame = EntityFactory.createSprite("f_video.png", this);
		final Text videoText = EntityFactory.createText("Watch a short video to x3 coin",
				FontLoader.getFont("font50.fnt"), videoFrame, 0);
		// The watch button is a child of the video frame, so showing, hiding or bouncing the frame
		// also moves the button.
		watchButton = EntityFactory.createButton("b_watch.png", "b_watch_hold.png",
				videoFrame, this,
				new UiButton.ButtonListener()
				{
					@Override
					public void onClick(UiButton btn)
					{
						// Guards against clicks while the offer is hidden.
						if (!watchButton.isVisible())
						{
							return;
						}
						if (AdManager.getInstance().hasLoadedAd())
						{
							// The reward is twice the mission's coins, so that with the coins
							// already earned the player ends with three times the amount. For
							// example, 100 coins gives a reward of 200.
							final QuestReward reward = QuestReward.createCoin(0, GameProgress
									.getInstance().getCoin() * 2).setLabel("win_x3");

							// The completion callback and the reward are stored in static
							// AdManager fields before the ad is shown. When the callback runs, the
							// reward is granted and the coin label counts up to the new total.
							AdManager.adQuality =
									new settings.AdSettings.AdCallback()
									{
										@Override
										public void onComplete(Object pData)
										{
											GameData.getInstance().giveReward(reward);
											startCountAnimation(reward.getAmount());
											Analytics.logVideoReward();
										}
									};

							AdManager.questState = reward;
							AdManager.getInstance().showInterstitial(
									null);
						}

						// This event is logged on every visible click, even when no ad was loaded.
						Analytics.logEvent("win_x3");
					}
				}).setHighlightRegion(TextureLoader.getRegion("i_fanpage_hl.png"));

		/* Layout */
		EntityFactory.centerX(videoFrame.getWidth() * 0.5f, videoText, watchButton);
		videoText.setY(RGame.SCALE_FACTOR * 57);
		watchButton.setY(videoFrame.getHeight() - watchButton.getHeight()
				- RGame.SCALE_FACTOR * 15);

		/* Register touch handler */
		setOnSceneTouchListener(new IOnSceneTouchListener()
		{
			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
			{
				// Touches are ignored until the tap hint has been revealed, so the scene cannot be
				// closed while it is still animating in. Only the finger-lift event closes it.
				if (tapHintText.isVisible()
						&& pSceneTouchEvent.isActionUp())
				{
					back();
					return true;
				}
				return false;
			}
		});

		buildMapping();
		// The bonus counter starts at zero for a new scene.
		bonusCount = 0;
	}

	/**
	 * Runs the callback with null as its argument, and does nothing when no callback is given.
	 */
	public void invokeCallback(Callback<Void> b)
	{
		if (b != null)
		{
			b.onCallback(null);
		}
	}

	@Override
	public void show(boolean screenBehind, Callback<Void> b)
	{
		super.show(screenBehind, b);
		Camera camera = RGame.getContext().getCamera();
		// The scene is pinned to the camera here as well as in every update, so the first frame
		// after showing is already in place.
		setPosition(
				camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f,
				camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);

		resultPanel.refreshData();
		// The panel starts hidden and fades in only after the bottom strip has finished sliding.
		resultPanel.setAlpha(0);
		/* Background slide from top */
		background.setY(-background.getHeight());
		background.clearEntityModifiers();
		// The top background slides down from just above the screen to y = 0 in 0.1 seconds. Any
		// earlier slide is cleared first so repeated shows don't stack.
		background.registerEntityModifier(new MoveYModifier(0.1f, background.getY(), 0));

		/* Bottom background slide from bottom */
		bottomBackground.setY(RGame.CAMERA_HEIGHT);
		bottomBackground.clearEntityModifiers();
		tapHintText.setVisible(false);
		// The hint and the title stay hidden until the slide-in has finished.
		pausedTitle.setVisible(false);
		bottomBackground.registerEntityModifier(new MoveYModifier(0.1f, bottomBackground.getY(),
				RGame.CAMERA_HEIGHT - bottomBackground.getHeight(),
				new IEntityModifier.IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
					{
						Building newHero = GameData.getInstance()
								.getBuildings().getNewBuilding();
						Gun newGun = GameData.getInstance().getInventory().getNewGun();

						// A promotion opens only when a new building or a new gun has not been
						// announced yet. It is marked announced so the next show skips it.
						if (newHero != null && !newHero.isAnnounced()
								|| newGun != null && !newGun.isAnnounced())
						{
							// At most one promotion scene opens per show. The building wins when
							// there is no gun or when its priority is greater than or equal to the
							// gun's.
							if (newHero != null
									&& (newGun == null
											|| newHero.getPriority() >= newGun.getPriority()))
							{
								newHero.setAnnounced(true);
								SceneManager.getScene(HeroPromotionScene.class).setData2(newHero)
										.showOn(MissionCompletedScene.this, false);
							}
							else if (newGun != null)
							{
								newGun.setAnnounced(true);
								SceneManager.getScene(NewGunScene.class).setGunData(newGun).showOn(MissionCompletedScene.this, false);
							}
						}
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
					{
						// The sequence fades the panel in over 0.2 seconds, then waits for
						// pendingDelay. The wait is at least 0.01 seconds, so a zero value never
						// gives a zero-length delay. Only then does the tap hint fade in over 0.2
						// seconds.
						resultPanel.registerEntityModifier(new SequenceEntityModifier(
								new IEntityModifier.IEntityModifierListener()
								{
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier, IEntity pItem)
									{
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier, IEntity pItem)
									{
										tapHintText.setVisible(true);
										tapHintText.setAlpha(0);
										tapHintText.clearEntityModifiers();
										tapHintText.registerEntityModifier(new AlphaModifier(
												0.2F, 0, 1));
									}
								}, new AlphaModifier(0.2F, 0, 1), new DelayModifier(
										Math.max(pendingDelay, 0.01f))));

						// pendingDelay was already read into the DelayModifier above, so clearing
						// it here affects only later shows.
						pendingDelay = 0;

						pausedTitle.setVisible(true);
					}
				}));
	}

	protected void goBack(boolean async)
	{
		// The async flag is not used; the scene always closes through the base back().
		super.back();
	}

	@Override
	public void back()
	{
		goBack(true);

		// A positive count means a watch offer was shown and not used up by the count animation,
		// so a promo is tried once and the marker is cleared.
		if (AdManager.lastShownCount > 0)
		{
			AdManager.getInstance().tryShowPromoWithUpdate(false, false);
			AdManager.lastShownCount = 0;
		}

		// The garage scene is refreshed after closing, so it reflects the coins and rewards from
		// this mission.
		SceneManager.getScene(GarageScene.class).refresh(true);
	}

	protected void onManagedUpdate(float pSecondsElapsed)
	{
		Camera camera = RGame.getContext().getCamera();
		// Same camera pinning as in BackgroundScene. Children are advanced by the fixed
		// GameData.sceneTimeStep, not by the real frame time.
		setPosition(
				camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f,
				camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);
		super.onManagedUpdate(GameData.sceneTimeStep);

	};

	private int bonusCount;

	/**
	 * Counts watch offers shown since the last count animation. showWatchButton adds one per
	 * offer, and startCountAnimation resets it to zero.
	 */
	public int getBonusCount()
	{
		return bonusCount;
	}

	public void addBonusCount(int delta)
	{
		bonusCount += delta;
	}

	/**
	 * Seconds since the current coin count animation started. It is shared with the update handler
	 * registered in startCountAnimation.
	 */
	private float countElapsed;

	public MissionCompletedScene showWatchButton(boolean show)
	{
		videoFrame.setVisible(show);
		// The frame is centred under the panel and overlaps the panel's bottom edge by 20 scaled
		// pixels. It is placed even when hidden, so a later show appears in the right spot.
		EntityFactory.centerX(resultPanel.getX() + resultPanel.getWidth() * 0.5f, videoFrame);
		videoFrame.setY(resultPanel.getY() + resultPanel.getHeight() - RGame.SCALE_FACTOR * 20);
		AdManager.lastShownCount = 0;

		if (show)
		{
			// A non-zero count marks the offer as open. back() checks it, and startCountAnimation
			// clears it.
			AdManager.lastShownCount = 100;
			videoFrame.clearEntityModifiers();
			// The frame scales about a point three quarters of the way down, so the
			// squash-and-stretch happens near its bottom.
			videoFrame.setScaleCenter(videoFrame.getWidth() * 0.5f, videoFrame.getHeight() * 0.75f);

			// Bounce: over 0.25 seconds the frame rises 10 scaled pixels while narrowing to 0.85
			// wide and stretching to 1.2 tall. It then falls back over 0.25 seconds while the
			// shape flips to 1.2 by 0.9 over 0.3 seconds and settles to 1 by 1 over 0.15 seconds.
			// The second step lasts 0.45 seconds, the length of its longer part.
			SequenceEntityModifier s = new SequenceEntityModifier(
					new ParallelEntityModifier(
							new MoveYModifier(0.25f, videoFrame.getY(),
									videoFrame.getY() - RGame.SCALE_FACTOR * 10, EaseQuadOut
											.getInstance()),
							new ScaleModifier(0.25f, 1f, 136f / 160f, 1f,
									192f / 160f, EaseQuadOut.getInstance())),
					new ParallelEntityModifier(
							new MoveYModifier(0.25f, videoFrame.getY() - RGame.SCALE_FACTOR * 10,
									videoFrame.getY(), EaseQuadIn.getInstance()),
							new SequenceEntityModifier(new ScaleModifier(
									0.3f, 136f / 160f, 192f / 160f, 192f / 160f,
									144f / 160f, EaseQuadIn.getInstance()),
									new ScaleModifier(0.15f, 192f / 160f, 1f,
											144f / 160f, 1f, EaseQuadOut
											.getInstance()))));
			videoFrame.registerEntityModifier(s);

			SoundPlayer.play(29);
			bonusCount++;
			Analytics.logVideoOffered();
		}

		// With an offer showing, the continue hint in show waits 1 extra second after the panel
		// fades in. This only takes effect if the method is called before the bottom strip
		// finishes sliding.
		pendingDelay = show ? 1 : 0;
		return this;
	}

	public MissionCompletedScene startCountAnimation(int destCoin)
	{
		videoFrame.setVisible(false);
		AdManager.lastShownCount = 0;

		// Earlier handlers on the coin label are removed, so two animations never write to it at
		// once.
		final IconLabel coinLabel = resultPanel.getCoinLabel();
		coinLabel.clearUpdateHandlers();
		countElapsed = 0;
		final int target = destCoin;

		coinLabel.registerUpdateHandler(new IUpdateHandler()
		{
			@Override
			public void reset()
			{
			}

			@Override
			public void onUpdate(float pSecondsElapsed)
			{
				// The animation starts at half the reward, which is the mission's own coins, and
				// climbs at twice that per second. For example, with a reward of 200: old = 100,
				// speed = 200 per second, 0.5 seconds shows 200, and at 1 second or later it shows
				// 300.
				float old = target / 2f;
				float duration = 1;
				float speed = 2 * old / duration;
				countElapsed += pSecondsElapsed;
				int coinToGo = (int) (old + countElapsed * speed);

				// At the end the exact final value is set and the handler removes itself, so
				// casting the float can't leave the label short.
				if (countElapsed >= duration)
				{
					coinToGo = (int) (3 * old);
					coinLabel.clearUpdateHandlers();
				}

				coinLabel.setNumber(coinToGo);
			}
		});

		// reset
		videoFrame.setVisible(false);
		// Stops any panel fade sequence still running, so that sequence won't fade the tap hint in
		// a second time after it is shown directly below.
		resultPanel.clearEntityModifiers();

		tapHintText.setVisible(true);
		tapHintText.clearEntityModifiers();
		tapHintText.setAlpha(1);

		// The offer has been used, so the bonus counter goes back to zero.
		bonusCount = 0;

		AdManager.loadPromoIndex();
		return this;
	}

	@Override
	public ControllerMapping buildMapping()
	{
		// The mapping is registered with the global MappingManager. The confirm button closes the
		// scene under the same visibility rule as a tap.
		ControllerMapping m = MappingManager.getInstance().register(ControllerMapping.create(this));
		m.bind(ControllerButtons.confirm(), new Callback<Boolean>()
		{

			@Override
			public void onCallback(Boolean pInput)
			{
				if (tapHintText.isVisible())
				{
					back();
				}

			}
		});

		return m;
	}

	/**
	 * The stats panel, sized by its background image, holds four icon labels and a record line.
	 * Each refresh shows three of the labels in a row.
	 */
	public static class ResultPanel extends Sprite
	{
		private IconLabel coinLabel;
		private IconLabel cashLabel;
		private IconLabel headLabel;
		private IconLabel metreLabel;
		private Text recordText;

		public ResultPanel()
		{
			super(0, 0, TextureLoader.getRegion("gameover_result.png"),
					RGame.vbo);

			Font font = FontLoader.getFont("font60.fnt");
			float offsetX = RGame.SCALE_FACTOR * 5;
			AvatarSprite icon = EntityFactory.createSprite("icon_mission_racing.png");
			icon.setSize(icon.getWidth() * 0.7f,
					icon.getHeight() * 0.7f);

			// Every label uses the 60 font and the same 5-scaled-pixel gap between icon and text.
			// The racing icon is scaled to 70% first.
			metreLabel = IconLabel.create(icon,
					font, 0, offsetX, this);

			headLabel = IconLabel.createFromText("i_head1.png",
					font, 0, offsetX, this);

			coinLabel = IconLabel.createFromText("i_coin1.png",
					font, 0, offsetX, this);

			cashLabel = IconLabel.createFromText("i_cash1.png",
					font, 0, offsetX, this);

			recordText = EntityFactory.createText("", 50,
					FontLoader.getFont("font40.fnt"), this, 0xFF0000);
			recordText.setVisible(false);
		}

		/**
		 * Shows three labels. For metre missions they are metre, coin and head count; otherwise
		 * they are head count, coin and cash. Each label's number is written before it is placed.
		 */
		private void layoutStats(int metre, long record, int coinValue, int cashValue,
				int headValue,
				boolean supportMetre,
				boolean metreAsFirst)
		{
			metreLabel
					.setText(TextUtils.format(RES.metreFormat_2, TimeUtils.formatNumber(metre)));
			headLabel.setNumber(metre);
			coinLabel.setNumber(coinValue);
			cashLabel.setNumber(cashValue);

			metreLabel.setVisible(false);
			headLabel.setVisible(false);
			coinLabel.setVisible(false);
			cashLabel.setVisible(false);
			recordText.setVisible(false);

			IconLabel item1, item2, item3;
			if (metreAsFirst)
			{

				// In the metre layout the head label shows the real head count instead of the
				// metre value written above.
				headLabel.setNumber(headValue);

				item1 = metreLabel;
				item2 = coinLabel;
				item3 = headLabel;
			}
			else
			{
				item1 = headLabel;
				item2 = coinLabel;
				item3 = cashLabel;

			}

			item1.setVisible(true);
			item2.setVisible(true);
			item3.setVisible(true);

			float iconTotalWidth = item1.getWidth()
					+ item2.getWidth() + item3.getWidth();
			// The gap is a third of the free width, clamped between 0 and 50 scaled pixels.
			// Example: panel 600 wide, items 100, 150 and 100 with a scale of 1. The free width is
			// 250, giving a gap of 83, capped at 50. startX = (600 - 450) / 2 = 75, so the items
			// sit at x = 75, 225 and 425.
			float desiredOffsetX = Math.max(0, (getWidth() - iconTotalWidth) / 3);
			desiredOffsetX = Math.min(desiredOffsetX, RGame.SCALE_FACTOR * 50);
			float startX = (getWidth()
					- (item1.getWidth() + item2.getWidth() + item3.getWidth()
							+ desiredOffsetX * 2)) * 0.5f;
			item1.setPosition(startX, getHeight() / 2 - item1.getHeight() / 2);
			item2.setPosition(item1.getWidth() + startX + desiredOffsetX,
					getHeight() / 2 - item2.getHeight() / 2);
			item3.setPosition(startX + item1.getWidth() + desiredOffsetX * 2
					+ item2.getWidth(),
					getHeight() / 2 - item3.getHeight() / 2);

			if (supportMetre)
			{
				recordText.setVisible(true);
				recordText.clearEntityModifiers();
				recordText.setScale(1);
				recordText.setAlpha(1);
				// It counts as a new record only when the value is strictly greater than the
				// stored best, so equalling the best shows the best value instead.
				boolean newRecord = metre > record;
				if (newRecord)
				{
					TextUtils.setText(recordText, RES.new_record);
					// The new-record text starts invisible at double size. After 1 second it fades
					// in over 0.35 seconds while shrinking back to normal over 0.5 seconds with an
					// overshooting ease.
					recordText.setScale(2);
					recordText.setAlpha(0);
					recordText.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
					recordText.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(
							1f),
							new ParallelEntityModifier(new AlphaModifier(
									0.35f, 0, 1), new ScaleModifier(
											0.5f, 2, 1, EaseBackOut.getInstance()))));
				}
				else
				{
					// The best value uses the metre wording in the metre layout and the general
					// record wording otherwise.
					TextUtils.setFormattedText(recordText, metreAsFirst ? RES.best_metre : RES.best_record,
							TimeUtils.formatNumber(record));
				}
				// The record line sits just above the first label, shifted right by 56 scaled
				// pixels.
				recordText.setPosition(item1.getX() + RGame.SCALE_FACTOR * 56, item1.getY() - RGame.SCALE_FACTOR * 5);
			}
		}

		public IconLabel getCoinLabel()
		{
			return coinLabel;
		}

		public void refreshData()
		{
			final int mainCharIndex = GameProgress.getInstance().getCurrentMission()
					.getType();

			// isMetreMission and useMetric come from the same check, so they always match. Racing
			// missions show the metre value and the best metre. Other missions use the head count
			// as both the value and the record, with no record line.
			boolean isMetreMission = Mission.isRacingType(mainCharIndex);
			GameData g = GameData.getInstance();
			int metre = GameProgress.getInstance().getCurrentMission().getMetre();
			int metreAsCoin = GameProgress.getInstance().getHeadCount();
			int coin = GameProgress.getInstance().getCoin();
			int cash = g.getCash();
			boolean useMetric = Mission.isRacingType(mainCharIndex);
			Mission mission = GameProgress.getInstance().getCurrentMission();

			if (isMetreMission)
			{
				metre = mission.getMetre();
			}
			else if (!useMetric)
			{
				metre = metreAsCoin;
			}
			long record = isMetreMission ? mission.getBestMetre() : useMetric
					? mission.getBestMetre() : metreAsCoin;

			boolean supportMetre = useMetric || isMetreMission;

			// no valid best yet: fall back to the plain count without a record line
			if (isMetreMission && record < 0)
			{
				supportMetre = false;
				record = metreAsCoin;
				metre = metreAsCoin;

			}

			layoutStats(metre, record, coin, cash, metreAsCoin, supportMetre, useMetric);
		}

		@Override
		public void setAlpha(float pAlpha)
		{
			super.setAlpha(pAlpha);
		}
	}
}
