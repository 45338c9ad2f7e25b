/*
 * Runs the mission-failed screen. A top panel and a bottom bar slide in, a coin result panel fades
 * in, then a tap-to-continue prompt appears. A rewarded-video offer can triple the coins. show
 * chains the entrance animation through modifier listeners, and setVideoVisible shows the video
 * offer with a bounce. The watch button hands a coin reward and a completion callback to
 * AdManager, and that callback calls playCoinReward to count up the coin label. A tap or the
 * confirm button continues only once the prompt is visible, leaving through back to the garage or
 * another scene.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.ui.ColorMarkupText;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.DeviceUtils;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.LayoutUtils;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.controller.mapping.ControllerButtons;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.ControllerMappable;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.RES;

import settings.AdSettings;
import com.zensarel.game.zombieage3.scene.MissionCompletedScene.ResultPanel;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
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
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class MissionFailedPopup extends BackgroundScene implements SceneCodes,
		ControllerMappable {

	private int count;
	private UiButton watchButton;
	private Text gamepadHintText;
	private Text tapText;
	private ResultPanel coinBar;
	private float videoAlpha;
	private Sprite videoSprite;

	public MissionFailedPopup() {
		super(15);
		pausedTitle.setRegion(TextureLoader.getRegion("h_missionfailed.png"));

		EntityFactory.center(pausedTitle,
				background.getWidth(), background.getHeight());

		if (RGame.getContext().getGameRef().getLanguage().getId() == Country.Language.VI.getId()) {
			pausedTitle.setY(pausedTitle.getY() - 3 * RGame.SCALE_FACTOR);
		}

		gamepadHintText = EntityFactory.createText(
				RES.gamepad_press_x_to_continue,
				FontLoader.getFont("font70.fnt"), null, 0);

		// While a gamepad is connected, the prompt draws the gamepad hint in its place. The two
		// messages therefore share one position and tapText's visibility, so hiding tapText hides
		// either message.
		tapText = new ColorMarkupText(0, 0,
				FontLoader.getFont("font70.fnt"),
				RES.msg_tap_to_continue, RGame.vbo) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				if (gamepadHintText != null && DeviceUtils.isGamepadConnected()) {
					gamepadHintText.onDraw(pGLState, pCamera);
				} else {
					super.onManagedDraw(pGLState, pCamera);
				}
			}
		};
		bottomBackground.attachChild(tapText);
		tapText.setColor(Color.BLACK);
		EntityFactory.center(tapText,
				bottomBackground.getWidth(), bottomBackground.getHeight());
		EntityFactory.center(gamepadHintText,
				bottomBackground.getWidth(), bottomBackground.getHeight());

		coinBar = new ResultPanel();
		attachChild(coinBar);
		coinBar.setPosition(RGame.CAMERA_HALF_WIDTH - coinBar.getWidth() / 2f,
				RGame.SCALE_FACTOR * 84);

		videoSprite = EntityFactory.createSprite("f_video.png", this);
		Text watchTitle = EntityFactory.createText(
				"Watch a short video to x3 coin",
				FontLoader.getFont("font50.fnt"), videoSprite, 0);

		watchButton = EntityFactory.createButton("b_watch.png",
				"b_watch_hold.png", videoSprite, this,
				new UiButton.ButtonListener() {
					@Override
					public void onClick(UiButton pButton) {
						if (!watchButton.isVisible())
							return;

						if (AdManager.getInstance().hasLoadedAd()) {

							// The reward is twice GameProgress's current coin value. For example,
							// 150 coins gives a 300-coin reward, which brings the total to three
							// times the coins.
							final QuestReward mWatchReward = QuestReward.createCoin(
									0,
									2 * GameProgress.getInstance().getCoin()).setLabel("win_x3");

							// The callback is kept in a static AdManager field. Only this callback
							// grants the reward and starts the coin count-up; the reward itself is
							// also left in AdManager.questState.
							AdManager.adQuality = new AdSettings.AdCallback() {

								@Override
								public void onComplete(Object pAdStatus) {

									GameData.getInstance().giveReward(
											mWatchReward);
									playCoinReward(mWatchReward
											.getAmount());
									Analytics.logVideoReward();
								}
							};

							AdManager.questState = mWatchReward;

							AdManager.getInstance().showInterstitial(null);
						}

						// analytics - user watch video
						Analytics.logWatchVideo("win_x3");
					}
				}).setHighlightRegion(
				TextureLoader.getRegion("i_fanpage_hl.png"));

		EntityFactory.centerX(videoSprite.getWidth() * 0.5f, watchTitle,
				watchButton);
		watchTitle.setY(57 * RGame.SCALE_FACTOR);
		watchButton.setY(videoSprite.getHeight() - watchButton.getHeight()
				- 15 * RGame.SCALE_FACTOR);

		setOnSceneTouchListener(new IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(Scene pScene,
					TouchEvent pSceneTouchEvent) {
				// Only a touch release counts, and only once the prompt has appeared, so taps
				// during the entrance animation do nothing.
				if (pSceneTouchEvent.isActionUp() && tapText.isVisible()) {
					back();
					return true;
				}

				return false;
			}
		});
		buildMapping();
	}

	/**
	 * Calls the callback straight away, with no waiting for any animation.
	 */
	public void finishTransition(Callback<Void> pCallback) {
		if (pCallback != null) {
			pCallback.onCallback(null);
		}
	}

	@Override
	public void show(boolean pPlaySFX, Callback<Void> pCallback) {
		super.show(pPlaySFX, pCallback);

		Camera cam = RGame.getContext().getCamera();
		setPosition(cam.getCenterX() - RGame.CAMERA_WIDTH * 0.5f,
				cam.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);
		// When no video offer is showing, a promo is tried instead.
		if (!videoSprite.isVisible()) {
			AdManager.getInstance().tryShowPromo(false);
		}

		coinBar.refreshData();
		coinBar.setAlpha(0f);

		// Entrance order: the top panel drops in and the bottom bar rises, each over 0.1 s. When
		// the bar arrives, the coin panel fades in over 0.2 s, and when that finishes the prompt
		// fades in over 0.2 s. The prompt stays hidden until then, which blocks continuing.
		background.setY(-background.getHeight());
		background.clearEntityModifiers();
		background.registerEntityModifier(new MoveYModifier(0.1f, background
				.getY(), 0));

		bottomBackground.setY(RGame.CAMERA_HEIGHT);
		bottomBackground.clearEntityModifiers();

		tapText.setVisible(false);
		pausedTitle.setVisible(false);

		bottomBackground.registerEntityModifier(new MoveYModifier(0.1f,
				bottomBackground.getY(), RGame.CAMERA_HEIGHT
						- bottomBackground.getHeight(),
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						coinBar.registerEntityModifier(new AlphaModifier(0.2f,
								0f, 1f,
								new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										tapText.setVisible(true);
										tapText.setAlpha(0f);
										tapText.clearEntityModifiers();
										tapText.registerEntityModifier(new AlphaModifier(0.2f, 0f, 1f));
									}
								}));

						videoAlpha = 0f;
						pausedTitle.setVisible(true);
					}
				}));
	}

	public int getCount() {
		return count;
	}

	/**
	 * Adds to the counter that setVideoVisible(true) increments and playCoinReward resets to zero.
	 */
	public void addCount(int count) {
		this.count += count;
	}

	@Override
	public void back() {
		Logger.log("AdManager::back() AdManager.lastShownCount = ",
				AdManager.lastShownCount);
		// The scene closes first. A promo is then tried only if lastShownCount is above zero:
		// setVideoVisible(true) sets it to 100 and playCoinReward clears it, so an unused video
		// offer leads to a promo. The next scene is the garage if GameProgress says the mission
		// came from it, otherwise scene 17.
		closeWithoutAd();

		if (AdManager.lastShownCount > 0) {
			AdManager.getInstance().tryShowPromo(false);
			AdManager.lastShownCount = 0;
		}

		if (GameProgress.getInstance().isFromGarage()) {
			SceneManager.getScene(GarageScene.class).enter(false);
		} else {
			SceneManager.showScene(17);
		}
	}

	public MissionFailedPopup setVideoVisible(boolean pVisible) {
		videoSprite.setVisible(pVisible);
		// Centres the offer on the coin panel and places it so it overlaps the panel's bottom edge
		// by 20 scaled units.
		EntityFactory.centerX(coinBar.getX() + coinBar.getWidth() * 0.5f,
				videoSprite);
		videoSprite.setY(coinBar.getY() + coinBar.getHeight() - 20
				* RGame.SCALE_FACTOR);

		// Cleared on every call and raised to 100 only when the offer is shown, so hiding the
		// offer also cancels the promo that back would try.
		AdManager.lastShownCount = 0;
		if (pVisible) {
			AdManager.lastShownCount = 100;
			videoSprite.clearEntityModifiers();
			// The scale pivot sits at three quarters of the sprite's height.
			videoSprite.setScaleCenter(videoSprite.getWidth() * 0.5f,
					videoSprite.getHeight() * 0.75f);

			float y = videoSprite.getY();
			float scale = 1.2f;
			float duration = 0.25f;
			float offsetY = -10 * RGame.SCALE_FACTOR;

			// Bounce: over 0.25 s the sprite rises 10 scaled units while its width eases to 0.85
			// and its height to 1.2. It then drops back over 0.25 s while the scale passes through
			// width 1.2 and height 0.9 in 0.3 s and settles at 1 in another 0.15 s.
			videoSprite
					.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(new MoveYModifier(
									duration, y, y + offsetY,
									EaseQuadOut.getInstance()),
									new ScaleModifier(duration, 1, 0.85f, 1,
											scale, EaseQuadOut.getInstance())),
							new ParallelEntityModifier(new MoveYModifier(
									duration, y + offsetY, y,
									EaseQuadIn.getInstance()),
									new SequenceEntityModifier(
											new ScaleModifier(0.3f, 0.85f,
													scale, scale, 0.9f,
													EaseQuadIn.getInstance()),
											new ScaleModifier(0.15f, scale, 1,
													0.9f, 1,
													EaseQuadOut.getInstance())))));

			SoundPlayer.play(29);
			count++;
			Analytics.logVideoOffered();
		}

		videoAlpha = pVisible ? 1f : 0f;
		return this;
	}

	private float coinTimer;

	public MissionFailedPopup playCoinReward(int pValue) {
		videoSprite.setVisible(false);
		AdManager.lastShownCount = 0;

		final IconLabel label = coinBar.getCoinLabel();
		final int value = pValue;

		// Clears earlier handlers so a repeated reward does not run two count-ups on the same
		// label.
		label.clearUpdateHandlers();
		coinTimer = 0;
		label.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Counts from half of pValue to 1.5 times pValue over one second. Since pValue is
				// twice the coins, this runs from the original amount to triple it. Example:
				// pValue 200 shows 100 + 0.5 × 200 = 200 after 0.5 s and ends at exactly 300.
				float finalValue = value / 2.0f;

				float duration = 1;
				coinTimer += pSecondsElapsed;
				int number = (int) (finalValue + coinTimer * (2.0f * finalValue / duration));

				if (coinTimer >= duration) { // finished
					number = (int) (finalValue * 3);
					label.clearUpdateHandlers();
				}

				label.setNumber(number);
			}

			@Override
			public void reset() {
			}
		});

		videoSprite.setVisible(false);

		coinBar.clearEntityModifiers();

		// The prompt appears at full alpha immediately, so the player can leave during the
		// count-up.
		tapText.setVisible(true);
		tapText.clearEntityModifiers();
		tapText.setAlpha(1f);

		count = 0; // reset
		return this;
	}

	/**
	 * Closes the scene through the parent, without the promo and navigation that back adds.
	 */
	public void closeWithoutAd() {
		super.back();
	}

	@Override
	public ControllerMapping buildMapping() {

		// Called once from the constructor. Confirm behaves like a tap and continues only once the
		// prompt is visible.
		ControllerMapping mapping = MappingManager.getInstance().register(
				ControllerMapping.create(this));

		mapping.bind(ControllerButtons.confirm(), new Callback<Boolean>() {
			@Override
			public void onCallback(Boolean pValue) {
				if (tapText.isVisible()) {
					back();
				}
			}
		});

		return mapping;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Re-anchors to the camera every frame. Children are advanced by GameData.sceneTimeStep, not
		// the engine's elapsed time.
		Camera cam = RGame.getContext().getCamera();
		setPosition(cam.getCenterX() - RGame.CAMERA_WIDTH * 0.5f,
				cam.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);
		super.onManagedUpdate(GameData.sceneTimeStep);
	}
}
