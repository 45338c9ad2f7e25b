/*
 * Starts the game activity and holds it through its lifecycle. onCreateAd installs the ad-result
 * listener and timeCallback, requests server time and fills the sound and music id tables.
 * onLoadResource uses those tables: it loads menu textures, fonts, animations and sounds while
 * moving the progress bar, creates the menu scenes, and registers loading jobs 9 to 13 plus
 * periodic sync and ad timers. Job 9 chains jobs 12, 11, 10 and 13, so gameplay assets and
 * GarageScene exist only after it has run. onFinishedLoaded then gates entry on saved-data
 * validity, ban status and network, and finishLoading starts the clock and picks the first scene.
 */
package com.zensarel.game.zombieage3;

import android.content.Intent;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.badlogic.gdx.math.MathUtils;
import com.facebook.AccessToken;
import com.zensarel.game.controller.GameController;
import com.zensarel.game.controller.GameControllerListener;
import com.zensarel.game.controller.GameControllerView;
import com.zensarel.game.controller.mapping.ControllerButtons;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.fw.ServiceProvider;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.ads.AdTargeting;
import com.zensarel.game.fw.ads.AdLimiter;
import com.zensarel.game.fw.ads.AdManager2;
import com.zensarel.game.fw.data.model.PlayerData;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.AnimationLoader;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.fw.utils.TimeManager;
import com.zensarel.game.fw.utils.FacebookHelper;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.GameRef;
import com.zensarel.game.fw.utils.InputState;
import com.zensarel.game.fw.utils.LoadTimer;
import com.zensarel.game.fw.utils.ProgressListener;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.NetworkUtils;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.actor.GameActor;
import com.zensarel.game.zombieage3.actor.ZombieActor;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.ItemCatalog;
import com.zensarel.game.zombieage3.data.LevelConfig;
import com.zensarel.game.zombieage3.data.LevelManager;
import com.zensarel.game.zombieage3.data.Sidekick;
import com.zensarel.game.zombieage3.data.Inventory;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.gui.TouchButton;
import com.zensarel.game.zombieage3.gui.AnimatedCounter;
import com.zensarel.game.zombieage3.gui.CoinButton;
import com.zensarel.game.zombieage3.info.PlayerStats;
import com.zensarel.game.zombieage3.datasaver.UserInfoData;
import com.zensarel.game.zombieage3.item.BossTable;
import com.zensarel.game.zombieage3.item.ItemTable;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerController;
import com.zensarel.game.zombieage3.reward.AdReward;
import com.zensarel.game.zombieage3.reward.RewardCatalog;
import com.zensarel.game.zombieage3.scene.AchievementScene;
import com.zensarel.game.zombieage3.scene.OfflineDialog;
import com.zensarel.game.zombieage3.scene.ShopWeaponScene;
import com.zensarel.game.zombieage3.scene.ShopBoostsScene;
import com.zensarel.game.zombieage3.scene.BaseHudScene;
import com.zensarel.game.zombieage3.scene.UpgradeWeaponScene;
import com.zensarel.game.zombieage3.scene.WatchVideoBoosterScene;
import com.zensarel.game.zombieage3.scene.BoosterRecommendationScene;
import com.zensarel.game.zombieage3.scene.OutOfCashScene;
import com.zensarel.game.zombieage3.scene.CooldownResetScene;
import com.zensarel.game.zombieage3.scene.GunPromotionScene;
import com.zensarel.game.zombieage3.scene.FreeCashReceivedScene;
import com.zensarel.game.zombieage3.scene.ConfirmDialog;
import com.zensarel.game.zombieage3.scene.SecondChanceScene;
import com.zensarel.game.zombieage3.scene.GiftCodeScene;
import com.zensarel.game.zombieage3.scene.EquipGunScene;
import com.zensarel.game.zombieage3.scene.CreditsScene;
import com.zensarel.game.zombieage3.scene.DailyFreeRewardScene;
import com.zensarel.game.zombieage3.scene.MissionFailedPopup;
import com.zensarel.game.zombieage3.scene.BikeDetailScene;
import com.zensarel.game.zombieage3.scene.BikePromotionScene;
import com.zensarel.game.zombieage3.scene.HeroPromotionScene2;
import com.zensarel.game.zombieage3.scene.GarageScene;
import com.zensarel.game.zombieage3.scene.HeroRecruitScene;
import com.zensarel.game.zombieage3.scene.GamepadHintScene;
import com.zensarel.game.zombieage3.scene.SponsoredVideoScene;
import com.zensarel.game.zombieage3.scene.NetworkErrorScene;
import com.zensarel.game.zombieage3.scene.BoostScene;
import com.zensarel.game.zombieage3.scene.LanguageScene;
import com.zensarel.game.zombieage3.scene.LeaderboardScene;
import com.zensarel.game.zombieage3.scene.RewardDialog;
import com.zensarel.game.zombieage3.scene.DailyLoginScene;
import com.zensarel.game.zombieage3.scene.LuckySlotScene;
import com.zensarel.game.zombieage3.scene.NewGunScene;
import com.zensarel.game.zombieage3.scene.NoEnergyScene;
import com.zensarel.game.zombieage3.scene.MapScene;
import com.zensarel.game.zombieage3.scene.GoalScene;
import com.zensarel.game.zombieage3.scene.AbortMissionScene;
import com.zensarel.game.zombieage3.scene.FirstPurchaseScene;
import com.zensarel.game.zombieage3.scene.SkipQuestScene;
import com.zensarel.game.zombieage3.scene.InvalidDataScene;
import com.zensarel.game.zombieage3.scene.EventScene;
import com.zensarel.game.zombieage3.scene.FriendScene;
import com.zensarel.game.zombieage3.scene.SpecialModeScene;
import com.zensarel.game.zombieage3.scene.FreeCashScene;
import com.zensarel.game.zombieage3.scene.MaxRankScene;
import com.zensarel.game.zombieage3.scene.CardBankScene;
import com.zensarel.game.zombieage3.scene.OptionsScene;
import com.zensarel.game.zombieage3.scene.PauseMenuScene;
import com.zensarel.game.zombieage3.scene.TrainScene;
import com.zensarel.game.zombieage3.scene.ExitConfirmScene;
import com.zensarel.game.zombieage3.scene.QuestScene;
import com.zensarel.game.zombieage3.scene.RateUsScene;
import com.zensarel.game.zombieage3.scene.RestoreSavedGameScene;
import com.zensarel.game.zombieage3.scene.HireBikeScene;
import com.zensarel.game.zombieage3.scene.SaveDialog;
import com.zensarel.game.zombieage3.scene.BankScene;
import com.zensarel.game.zombieage3.scene.HeroScene;
import com.zensarel.game.zombieage3.scene.HeroTrainScene;
import com.zensarel.game.zombieage3.scene.LuckyRewardScene;
import com.zensarel.game.zombieage3.scene.SkillsScene;
import com.zensarel.game.zombieage3.scene.SkinSelectScene;
import com.zensarel.game.zombieage3.scene.MissionDetailScene;
import com.zensarel.game.zombieage3.scene.PromotionBankPopup;
import com.zensarel.game.zombieage3.scene.ChangeGraphicModeDialog;
import com.zensarel.game.zombieage3.scene.FreeCashPromoScene;
import com.zensarel.game.zombieage3.scene.NotEnoughDialog;
import com.zensarel.game.zombieage3.scene.HeroPromotionScene;
import com.zensarel.game.zombieage3.scene.UpgradeGunScene;
import com.zensarel.game.zombieage3.scene.MissionCompletedScene;
import com.zensarel.game.zombieage3.scene.BankPromotion;
import com.zensarel.game.zombieage3.scene.SkinSelectScene2;
import com.zensarel.game.zombieage3.scene.EquipBoostScene;
import com.zensarel.game.zombieage3.scene.LoadingScene;
import com.zensarel.game.zombieage3.service.ServiceHelper;
import com.zensarel.game.zombieage3.utils.CacheUtils;
import com.zensarel.game.fw.utils.DeviceUtils;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.Task;
import com.zensarel.game.zombieage3.utils.TaskRegistry;
import com.zensarel.game.zombieage3.utils.ModeUtils;
import com.zensarel.game.zombieage3.utils.PlayTimeTracker;
import com.zensarel.game.zombieage3.utils.PlayerProfile;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.SceneLoader;
import com.zensarel.game.zombieage3.utils.FBFriendManager;
import com.zensarel.game.zombieage3.utils.SyncHelper;
import com.zensarel.game.zombieage3.utils.TimeSync;
import com.zensarel.game.zombieage3.utils.TrustState;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.call.Callback;

public class MainActivity extends GSActivity
{
	/**
	 * Runs the post-load checks in a fixed order. Each check that opens a dialog returns at once,
	 * and the dialog's callback decides what follows: the ban dialog ends the app, while the
	 * warning and offline dialogs continue with finishLoading. When no dialog is needed,
	 * finishLoading is called directly at the end.
	 */
	@Override
	protected void onFinishedLoaded()
	{
		// Invalid saved data stops startup here. Scene 77 is shown with show(45), and nothing in
		// this method reaches finishLoading afterwards.
		if (GameData.isInvalidState())
		{
			SceneManager.getSceneById(77).show(45);
			return;
		}

		final UserInfoData userInfo = GameData.getInstance().getUserInfo();
		Logger.debug("MainActivity::onFinishedLoaded() acc1", userInfo.getAccountId(), "acc2",
				getGameRef().getAccountId());

		// A restore id other than -1 starts a restore, which needs a non-empty account id in the
		// user info. If the user info already has data, the restore id is stored on it. Otherwise
		// the user info's account id is copied into the game reference instead.
		if (GameData.getRestoreId() != -1)
		{
			String accIdFromPlayer = userInfo.getAccountId();
			if (accIdFromPlayer != null && accIdFromPlayer.length() > 0)
			{
				final boolean hasUserInfo = userInfo.hasUserInfo();
				if (hasUserInfo)
				{
					userInfo.setRestoreId(GameData.getRestoreId());
				}
				else
				{
					getGameRef().setAccountId(userInfo.getAccountId());
				}
			}
		}
		else
		{
			// The same hasUserInfo call as in the restore branch, with its result unused.
			userInfo.hasUserInfo();
		}

		// Ban status values used in this method: 4 shows a dialog and then closes the app, 3 shows
		// a warning once, and 1 clears the trust flag. Any other value lets loading continue
		// unchanged.
		int banStatus = userInfo.getBanStatus();
		if (banStatus == 4)
		{
			// The callback posts finish() to the UI thread, so the app closes only after the
			// player confirms. The return below leaves loading unfinished until then.
			SceneManager.getScene(OfflineDialog.class).setMessage(RES.banned_title, RES.banned_message, "b_okay.png",
					"b_okay_hold.png", null, new Callback<BaseScene>()
					{

						@Override
						public void onCallback(BaseScene pOwner)
						{
							RGame.getContext().runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									RGame.getContext().finish();
								}
							});
						}
					}, false).show(45);
			return;
		}

		// The trust flag is cleared only when the status is 1. Under any other status a set flag
		// stays set.
		if (TrustState.isFlagged() && banStatus == 1)
		{
			TrustState.setFlagged(false);
		}

		// The listener forwards sign-in events to whatever listener GameData holds when the event
		// arrives, so that listener can change after this point. On sign-in it first syncs the
		// user info and reads synced data. A failure there is logged, and the forward to
		// GameData's listener still runs.
		setSignInListener(new SignInListener()
		{

			@Override
			public void onSignedOut()
			{
				if (GameData.getInstance().getSignInListener() != null)
				{
					GameData.getInstance().getSignInListener().onSignedOut();
				}
			}

			@Override
			public void onSignedIn()
			{
				try
				{
					if (GameData.isSignedIn())
					{
						GameData.getInstance().getUserInfo()
								.sync();
						SyncHelper.read();
					}
				}
				catch (Exception e)
				{
					Logger.error("MainActivity::onSignedIn() sync failed", e.getMessage());

				}

				if (GameData.getInstance().getSignInListener() != null)
				{
					GameData.getInstance().getSignInListener().onSignedIn();
				}
			}
		});

		// Sync and event update run on every load, before the first-purchase check and before the
		// warning or offline dialogs can stop the method.
		GameData.getInstance().getUserInfo().sync();
		GameData.getInstance().getEvents().update();

		// A pending ads check is settled once any spending is recorded. onFirstPurchase runs and
		// the pending flag is cleared, so a later load does not call it again.
		if (getGameRef().isAdsCheckPending() && GameData.getInstance().getProfile().getStats().getTotalSpent() > 0)
		{
			GameData.getInstance().onFirstPurchase();
			getGameRef()
					.setAdsCheckPending(false);
		}

		// setWarned runs before the dialog opens, so the warning appears only once for status 3. A
		// later load with the same status skips straight past it. The OK callback closes the
		// dialog and continues with finishLoading.
		if (banStatus == 3 && !userInfo.isWarned())
		{
			userInfo.setWarned();
			SceneManager.getScene(OfflineDialog.class).setMessage(RES.first_warning, RES.warning_message, "b_okay.png",
					"b_okay_hold.png", null, new Callback<BaseScene>()
					{

						@Override
						public void onCallback(BaseScene pOwner)
						{
							pOwner.back();
							finishLoading();
						}
					}, false).show(45);
			return;
		}

		// Applies only when GameData says online play is required and no network is found. The
		// offline dialog opens only if scene 45 exists and has no child scene. Otherwise the
		// method returns without a dialog and without calling finishLoading.
		if (!NetworkUtils.isNetworkAvailable(this)
				&& GameData.getInstance().isOnlineRequired())
		{
			BaseScene mainMenuScene = SceneManager.getSceneById(45);
			if (mainMenuScene != null
					&& !mainMenuScene.hasChildScene())
			{
				SceneManager.getScene(OfflineDialog.class).setMessage(RES.network_not_found2,
						RES.network_require_connection2, "b_okay.png",
						"b_okay_hold.png", "i_offline.png", new Callback<BaseScene>()
						{

							@Override
							public void onCallback(BaseScene pOwner)
							{
								pOwner.back();
								finishLoading();
							}
						}, false).show(45);
			}
			return;
		}

		finishLoading();
	}

	/**
	 * Completes startup. The time check and the flag come first, then the recovery countdown
	 * starts and TimeManager takes a first update. A one-second repeating timer then keeps
	 * TimeManager ticking. checkStartupState runs last, so the first scene is chosen after the
	 * time state is settled.
	 */
	private void finishLoading()
	{
		// The time check runs before finishedLoaded is set.
		checkTimeState();
		finishedLoaded = true;
		Logger.debug("MainActivity::onFinishedLoaded() -startRegisterCountDownSystem");
		GameData.getInstance().getCountDowns().startRecoveryCountDown();
		TimeManager.getInstance().update();
		// TimerHandler fires after 1.0 s. Calling reset() inside the callback re-arms it, so it
		// repeats for as long as the handler stays registered.
		getEngine().registerUpdateHandler(new TimerHandler(1.0f,
				new ITimerCallback()
				{

					@Override
					public void onTimePassed(TimerHandler timerHandler)
					{
						timerHandler.reset();
						TimeManager.getInstance().update();
					}
				}));
		checkStartupState();
	}

	/**
	 * Last left-stick position. onLeftStick writes it, and the per-frame update handler reads it.
	 */
	private float touchX, touchY;
	/**
	 * Becomes true once a frame reads a centred stick (0, 0). While it is true the update handler
	 * returns at once; the next onLeftStick clears it.
	 */
	private boolean joystickReleased;
	/**
	 * Connects the gamepad view to the game. Key events and the left stick go to GarageScene's
	 * controls while GarageScene is the engine scene and has no child scene. In every other case
	 * they go to MappingManager's focused group. This method is called at the end of
	 * onLoadResource.
	 */
	private void registerInputHandlers()
	{
		// Android key codes are never negative, so -1 means the first key-down after this point
		// can never count as a repeat.
		lastKeyCode = -1;
		((GameControllerView) controllerView).setGameControllerListener(new GameControllerListener()
		{
			// The right stick is not used.
			@Override
			public void onRightStick(GameController pSource, float pX, float pY)
			{

			}

			@Override
			public void onLeftStick(GameController pSource, float pX, float pY)
			{
				touchX = pX;
				touchY = pY;
				joystickReleased = false;
				InputState.setUsingController(true);
			}

			// A key-up clears lastKeyCode, so the next press of the same key counts as new. In
			// game, the controls' onKey result is returned. On menus the key goes to the focused
			// group, and false is returned.
			@Override
			public boolean onKeyUp(GameController pSource, int pKeyCode)
			{
				lastKeyCode = -1;
				try
				{
					Scene scene = getEngine().getScene();
					GarageScene gameScene = SceneManager.getScene(GarageScene.class);
					if (scene == gameScene && !gameScene.hasChildScene())
					{
						return gameScene.getControls().onKey(pKeyCode, false);
					}
					else
					{
						ControllerMapping focusGroup = MappingManager.getInstance().getFocusedGroup();
						if (focusGroup != null)
						{
							focusGroup.onKeyUp(pKeyCode, true);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				return false;
			}

			// Drops repeats of a held key. On menus a repeat is ignored. In game a repeat of B
			// returns true and any other repeat returns false, without reaching the controls.
			// Example: on a menu, two key-downs of A with no key-up between them send one
			// onKeyDown to the focused group.
			@Override
			public boolean onKeyDown(GameController pSource, int pKeyCode)
			{
				InputState.setUsingController(true);
				try
				{
					boolean sameKeyPress = lastKeyCode == pKeyCode;
					Scene scene = getEngine().getScene();
					GarageScene gameScene = SceneManager.getScene(GarageScene.class);
					boolean inGame = scene == gameScene && !gameScene.hasChildScene();

					// Entered for a new key, or for any key while in game. lastKeyCode is updated
					// in both cases.
					if (!sameKeyPress || inGame)
					{
						lastKeyCode = pKeyCode;
						if (inGame)
						{
							if (!sameKeyPress)
							{
								return gameScene.getControls().onKey(pKeyCode, true);
							}
							else if (pKeyCode == KeyEvent.KEYCODE_BUTTON_B)
							{
								return true;
							}

						}
						else
						{
							ControllerMapping focusGroup = MappingManager.getInstance().getFocusedGroup();
							if (focusGroup != null)
							{
								focusGroup.onKeyDown(pKeyCode, true);
							}
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				return false;
			}
		});

		getEngine().registerUpdateHandler(new IUpdateHandler()
		{

			@Override
			public void reset()
			{
			}

			// Runs every frame until the stick is centred. In game, a deflection becomes an angle
			// through atan2(y, x); for example (0, 1) gives π/2, and a centred stick tells the
			// controls to stop. On menus, any deflection is sent to the focused group as a d-pad
			// key-down on every frame.
			@Override
			public void onUpdate(float pSecondsElapsed)
			{
				if (joystickReleased)
				{
					return;
				}

				// Read once into locals, so the routing below and the release check at the end
				// work on the same pair of values.
				float x = touchX;
				float y = touchY;

				try
				{
					Scene scene = getEngine().getScene();
					GarageScene gameScene = SceneManager.getScene(GarageScene.class);
					if (scene == gameScene && !gameScene.hasChildScene())
					{
						if (x == 0 && y == 0)
						{
							gameScene
									.getControls()
									.onJoystick(false, 0);
						}
						else
						{
							float angle = MathUtils.atan2(y, x);
							gameScene
									.getControls()
									.onJoystick(true, angle);
						}
					}
					else
					{
						// With mapping disabled the method returns from inside the try. The
						// release block at the end is then skipped, and joystickReleased stays
						// false.
						if (!MappingManager.getInstance().isEnabled())
						{
							return;
						}

						// When both axes are equally strong, absX > absY is false and the vertical
						// axis wins. For example, (0.5, 0.5) sends down and (-0.5, -0.5) sends up.
						float absX = Math.abs(x);
						float absY = Math.abs(y);
						if (x != 0 || y != 0)
						{
							ControllerMapping focusGroup = MappingManager.getInstance().getFocusedGroup();
							if (focusGroup != null)
							{
								// the stronger axis decides the d-pad direction
								focusGroup.onKeyDown(absX > absY ? x > 0 ? ControllerButtons.right() : ControllerButtons.left()
										: y > 0 ? ControllerButtons.down() : ControllerButtons.up(), true);
							}
						}
					}
				}
				catch (Exception e)
				{
				}
				// A centred stick is handled once. The flag stops later frames, and releaseKeys
				// lets go of any direction pressed by earlier frames.
				if (x == 0 && y == 0)
				{
					joystickReleased = true;
					MappingManager.getInstance().releaseKeys();
				}
			}

		});
	}

	/**
	 * Set in onCreateAd. While it is null, reloadTime returns early and checkTimeState skips the
	 * callback.
	 */
	private Callback<Long> timeCallback;
	/**
	 * Music and sound id-to-file tables, filled at the end of onCreateAd and read by playMusic and
	 * playSound.
	 */
	private SparseArray<String> musicFiles;
	private SparseArray<String> soundFiles;
	/**
	 * Key code of the last gamepad key-down, or -1 after a key-up and at registration.
	 */
	private int lastKeyCode;

	/**
	 * Passes the id and its file to SoundPlayer.addMusic. Playback by id is started in
	 * onChangeScene through SoundPlayer.playMusic.
	 */
	private void playMusic(int pId)
	{
		SoundPlayer.addMusic(pId, musicFiles.get(pId));
	}

	/**
	 * Registers the file for pId with SoundPlayer. An id missing from soundFiles passes a null
	 * file name.
	 */
	private void playSound(int pId)
	{
		Logger.debug("MainActivity::addSound()", pId, soundFiles.get(pId));
		SoundPlayer.addSound(pId, soundFiles.get(pId));
	}

	/**
	 * Set by finishLoading once the startup checks have passed.
	 */
	private boolean finishedLoaded;

	/**
	 * When time is dirty, reloadTime asks the server. Otherwise the stored time data is refreshed
	 * and timeCallback receives the current server time at once. Called during onLoadResource and
	 * again from finishLoading.
	 */
	private void checkTimeState()
	{
		Logger.debug("MainActivity::checkTimeState() GameData.isTimeDirty()",
				GameData.isTimeDirty());
		if (GameData.isTimeDirty())
		{
			reloadTime();
		}
		else
		{
			GameData.getInstance()
					.getProfile()
					.getTimeData()
					.refresh();
			if (timeCallback != null)
			{
				timeCallback.onCallback(GameData.getInstance().getServerTime());
			}
		}
	}

	/**
	 * Requests server time only when timeCallback exists and time is dirty. The account id comes
	 * from the user info when signed in, and otherwise from the game reference. The reply is
	 * delivered to timeCallback. Also called on every focus gain and at the end of onCreateAd.
	 */
	public void reloadTime()
	{
		Logger.debug("MainActivity::reloadTime() ", timeCallback != null,
				GameData.isTimeDirty());

		if (timeCallback == null || !GameData.isTimeDirty())
		{
			return;
		}

		String accId = null;
		if (GameData.isSignedIn() && GameData.getInstance() != null)
		{
			UserInfoData userInfo = GameData.getInstance().getUserInfo();
			accId = userInfo.getAccountId();
			// The result is not used, the same as in onFinishedLoaded.
			userInfo.hasUserInfo();
			Logger.debug("MainActivity::reloadTime() accIdFromUserInfo", accId);
		}
		else
		{
			accId = RGame.getContext().getGameRef().getAccountId();
			Logger.debug("MainActivity::reloadTime() accIdFromRef", accId);
		}

		TimeSync.requestServerTime(accId, timeCallback);
	}

	/**
	 * Both early returns cover the time before any scene exists or before job 13 has created
	 * GarageScene. GameData is still marked dirty on those paths.
	 */
	@Override
	public void onLoseFocus()
	{
		super.onLoseFocus();
		// GameData is marked dirty on every focus loss.
		GameData.setDirty(true);
		if (SceneManager.getCurrentScene() == null)
		{
			return;
		}
		GarageScene gameScene = SceneManager.getScene(GarageScene.class);
		if (gameScene == null)
		{
			return;
		}
		// Scene 10 is the in-game scene. back() is called on GarageScene only when nothing is open
		// on top of it.
		if (SceneManager.isCurrentScene(10) && !gameScene.hasChildScene())
		{
			gameScene.back();
		}
	}

	@Override
	public void onGameResumed()
	{
		super.onGameResumed();
		resumeGame();
	}

	@Override
	public ServiceProvider getServiceProvider()
	{
		return ServiceHelper.getInstance();
	}

	/**
	 * Runs three steps before super.onGainFocus: a fresh server-time request, a recheck of the
	 * daily login, and settlement of the selected free-stuff offer. A missing GameData skips the
	 * last two steps, and a missing profile skips only the daily login.
	 */
	@Override
	public void onGainFocus()
	{
		Logger.debug("MainActivity::onGainFocus()");
		reloadTime();
		GameData gameData = GameData.getInstance();
		if (gameData != null)
		{
			PlayerProfile profile = gameData.getProfile();
			if (profile != null)
			{
				profile.getDailyLogin().check();
			}
			// the free-stuff offer whose link the player left the game for pays on the return
			gameData.getSaveData().getFreeStuff().showSelectedOffer();
		}
		super.onGainFocus();
	}

	/**
	 * Every result goes to FacebookHelper first. ServiceHelper then gets a chance to handle it,
	 * and super sees only the results ServiceHelper did not handle, or every result when
	 * ServiceHelper is absent. A result code of 0 is Android's RESULT_CANCELED.
	 */
	@Override
	protected void onActivityResult(int pRequestCode, int pResultCode, Intent pData)
	{
		if (FacebookHelper.getInstance() != null)
		{
			FacebookHelper.getInstance().onActivityResult(this, pRequestCode, pResultCode, pData);
		}
		if (ServiceHelper.getInstance() != null)
		{
			if (!ServiceHelper.getInstance().handleActivityResult(pRequestCode, pResultCode, pData))
			{
				super.onActivityResult(pRequestCode, pResultCode, pData);
			}
		}
		else
		{
			super.onActivityResult(pRequestCode, pResultCode, pData);
		}
		// sign-in request came back cancelled
		if (pRequestCode == 9001 && pResultCode == 0)
		{
			GameRef settings = getGameRef();
			if (settings != null)
			{
				settings.onSignInCancelled();
			}
		}
	}

	/**
	 * Play time and game data are saved before ads pause and before super.onPause. Any exception
	 * while saving is swallowed, and PlayTimeTracker.flush runs either way.
	 */
	@Override
	protected void onPause()
	{
		try
		{
			PlayTimeTracker.save(GameData.getInstance()
					.getProfile()
					.getTimeData()
					.getPlayTime()
					.getValue());
			GameData.getInstance().save();
		}
		catch (Exception e)
		{
		}
		PlayTimeTracker.flush();
		AdManager helper = AdManager.getInstance();
		if (helper != null)
		{
			helper.onPause();
		}

		super.onPause();
	}

	/**
	 * Ads resume before super.onResume, the reverse of onPause, which pauses them before
	 * super.onPause.
	 */
	@Override
	public void onResume()
	{
		AdManager helper = AdManager.getInstance();
		if (helper != null)
		{
			helper.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onDestroy()
	{
		// Listeners are removed before super.onDestroy. Leaving the match room comes after it, and
		// errors there are only logged.
		setSignInListener(null);
		setPlayerDataListener(null);

		try
		{
			// The same save sequence as onPause, with exceptions swallowed in the same way.
			PlayTimeTracker.save(GameData.getInstance()
					.getProfile()
					.getTimeData()
					.getPlayTime()
					.getValue());
			GameData.getInstance().save();
		}
		catch (Exception e)
		{
		}

		PlayTimeTracker.flush();
		AdManager helper = AdManager.getInstance();
		if (helper != null)
		{
			// On destroy the ad manager is released rather than paused.
			helper.release();
		}

		super.onDestroy();

		try
		{
			// gameController is the MultiplayerController created in onLoadResource. If that was
			// never assigned, the resulting exception is caught and logged here.
			gameController.leaveRoom();
		}
		catch (Exception e)
		{
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Loads assets in a fixed order and moves the bar in stages. It shows 2 to 5 percent first, 50
	 * after the map and player animations, then fractions of what remains. On a first launch job 9
	 * runs inside this method, so the gameplay assets and GarageScene are ready before it returns.
	 */
	@Override
	public void onLoadResource(ProgressListener DrawerItem)
	{
		Logger.debug("MainActivity::onLoadResource() 1 ");
		// libGDX's int MathUtils.random(2, 5) includes both ends, so the bar starts somewhere from
		// 2 to 5 percent.
		DrawerItem.setPercentage(MathUtils.random(2, 5));
		// The init callback does nothing. The login state is checked later, in checkStartupState.
		FacebookHelper.init(new Callback<Boolean>()
		{

			@Override
			public void onCallback(Boolean pOwner)
			{

			}
		});

		// Sets up static tables and singletons before GameData.init. Their order among themselves
		// follows this list.
		LoadTimer.start();
		MappingManager.init();
		TimeManager.getInstance().clear();
		AnimatedCounter.initStatic();
		ZombieActor.preload();
		SceneLoader.initLoadCallback();
		RewardCatalog.init();
		DeviceUtils.init(this);

		Logger.debug("MainActivity::onLoadResource() 2 ");
		ItemCatalog.init();
		ItemTable.init();
		ModeUtils.init();

		// GameData must exist from this point on: hasPlayedBefore, the ad profile and the
		// first-launch setup below all read it.
		GameData.init(this);
		LoadTimer.mark("gameData");

		ServiceHelper.init(this);

		boolean firstLaunch = !GameData.getInstance()
				.hasPlayedBefore();
		// remain is the part of the bar left after loadingProgress: 50 on a first launch and 100
		// otherwise. It drops by 50 once the map and player animations are loaded.
		loadingProgress = firstLaunch ? 50 : 0;
		int remain = 100
				- loadingProgress;

		Logger.debug("MainActivity::onLoadResource() 3 ");

		FBFriendManager.createInstance();

		// First time check. finishLoading runs it again later.
		checkTimeState();

		AnimationLoader.init();
		// The only assignment of gameController in this class. onDestroy later leaves its room.
		gameController = new MultiplayerController();
		// Loads map.json under a single group, ALL, limited to the listed part names.
		AnimationLoader.loadParts(this, "gfx/game/map.json", new String[]
		{ "ALL" }, new String[][]
		{
				{ "map1", "water1", "water2", "water3", "water4", "map2", "map3", "light1", "light2",
						"light3", "light4", "light5", "light6", "light7" } });
		LoadTimer.mark("map.json");
		loadPlayerAnimation();
		LoadTimer.mark("mc.json");
		DrawerItem.setPercentage(50);

		remain -= 50;
		Logger.debug("MainActivity::onLoadResource() 4 ");

		boolean hd = getGameRef().isHdGraphicEnabled();
		String rez = hd ? "@2x" : "";
		String base = BitmapTextureAtlasTextureRegionFactory.getAssetBasePath() + "game/";
		Country.Language language = getGameRef().getLanguage();
		// The language code becomes part of the file name, for example lang_gui_0_ + code +
		// @2x.xml in HD.
		String langStr = String.valueOf(language.getCode());
		int langPacks = hd ? 3 : 1;
		for (int i = 0; i < langPacks; i++)
		{
			TextureLoader.loadPack("lang_gui_" + i, this, base,
					"lang_gui_" + i +
							"_" + langStr + rez + ".xml");
			LoadTimer.mark("lang_gui_" + i + "_" + langStr + rez + ".xml");
		}

		TextureLoader.loadPack("loading_tip", this, base + "loading/", "loading_tip_" + langStr + rez
				+ ".xml");
		LoadTimer.mark("loading_tip.packer");

		TextureLoader.loadPack("high_light", this, base, "high_light" + rez
				+ ".xml");
		LoadTimer.mark("high_light.packer");

		TextureLoader.loadPack("char.xml", this, base, "char" + rez
				+ ".xml");
		LoadTimer.mark("char.packer");

		TextureLoader.loadPack("char1.xml", this, base, "char1" + rez
				+ ".xml");
		LoadTimer.mark("char1.packer");
		TextureLoader.loadPack("char2.xml", this, base, "char2" + rez
				+ ".xml");
		LoadTimer.mark("char2.packer");
		TextureLoader.loadPack("char3.xml", this, base, "char3" + rez
				+ ".xml");
		LoadTimer.mark("char3.packer");
		TextureLoader.loadPack("char4.xml", this, base, "char4" + rez
				+ ".xml");
		LoadTimer.mark("char4.packer");
		TextureLoader.loadPack("char5.xml", this, base, "char5" + rez
				+ ".xml");
		LoadTimer.mark("char5.packer");
		TextureLoader.loadPack("char6.xml", this, base, "char6" + rez
				+ ".xml");
		LoadTimer.mark("char6.packer");

		int len = hd ? 5 : 2;
		for (int i = 0; i < len; i++)
		{
			TextureLoader.loadPack("char8.xml" + "_" + i, this, base, "char8" + "_" + i +
					rez + ".xml");
			LoadTimer.mark("char8" + ".packer");
		}

		TextureLoader.loadPack("weapons" + "_" + 0 + ".xml", this, base, "weapons" + "_" + 0 +
				rez + ".xml");
		LoadTimer.mark("weapons" + "_" + 0 + ".packer");

		Logger.debug("MainActivity::onLoadResource() 5 ");
		TextureLoader.loadPack("grounds.xml", this, base, "grounds" + rez
				+ ".xml");
		LoadTimer.mark("grounds.packer");
		TextureLoader.loadPack("grounds_1.xml", this, base, "grounds_1" + rez
				+ ".xml");
		LoadTimer.mark("grounds_1.packer");
		TextureLoader.loadPack("minimap.xml", this, base, "minimap" + rez
				+ ".xml");
		LoadTimer.mark("minimap.packer");
		TextureLoader.loadPack("slotmachine.xml", this, base, "slotmachine" + rez
				+ ".xml");
		LoadTimer.mark("slotmachine.packer");
		TextureLoader.loadPack("luckyslot.xml", this, base, "luckyslot" + rez + ".xml");
		LoadTimer.mark("luckyslot.packer");
		TextureLoader.loadPack("helicopter.xml", this, base, "helicopter" + rez + ".xml");
		LoadTimer.mark("helicopter.packer");
		TextureLoader.loadPack("buttons.xml", this, base, "buttons" + rez
				+ ".xml");
		LoadTimer.mark("buttons.packer");
		TextureLoader.loadPack("frames.xml", this, base, "frames" + rez + ".xml");
		LoadTimer.mark("frames.packer");
		TextureLoader.loadPack("icons.xml", this, base, "icons" + rez + ".xml");
		LoadTimer.mark("icons.packer");
		TextureLoader.loadPack("icons1.xml", this, base, "icons1" + rez + ".xml");
		LoadTimer.mark("icons.packer");
		TextureLoader.loadPack("icons2.xml", this, base, "icons2" + rez + ".xml");
		LoadTimer.mark("icons.packer");
		Logger.debug("MainActivity::onLoadResource() 6 ");
		TextureLoader.loadPack("effect.xml", this, base, "effect" + rez
				+ ".xml");
		LoadTimer.mark("effect.packer");

		TextureLoader.loadPack("effect2.xml", this, base, "effect2" + rez + ".xml");
		LoadTimer.mark("effect2.packer");

		TextureLoader.loadPack("map_scene.xml", this, base, "map_scene" + rez + ".xml");
		LoadTimer.mark("map_scene.packer");

		TextureLoader.loadPack("map_scene2.xml", this, base, "map_scene2" + rez + ".xml");
		LoadTimer.mark("map_scene.packer");

		TextureLoader.loadPack("char7.xml", this, base, "char7" + rez
				+ ".xml");
		LoadTimer.mark("map_scene.packer");

		// Builds five-frame animations from single regions. Regions mc23_fire1 to mc23_fire5 form
		// mc23_fire1_0, and their _1 versions form mc23_fire1_1. Frames 6 to 10 form mc23_fire6_0
		// and mc23_fire6_1 in the same way. The regions are read from packs loaded above, so these
		// loops must follow them.
		TextureRegion[] textureRegions4 = new TextureRegion[5];
		for (int i = 0; i < 5; i++)
		{
			textureRegions4[i] = TextureLoader.getRegion("mc23_fire" + (i + 1) + ".png");
		}

		TextureLoader.putAnimation("mc23_fire1_0", textureRegions4);
		TextureRegion[] textureRegions5 = new TextureRegion[5];
		for (int i = 0; i < 5; i++)
		{
			textureRegions5[i] = TextureLoader.getRegion("mc23_fire" + (i + 1) + "_1.png");
		}
		TextureLoader.putAnimation("mc23_fire1_1", textureRegions5);

		Logger.debug("MainActivity::onLoadResource() 7 ");

		TextureRegion[] textureRegions6 = new TextureRegion[5];
		for (int i = 0; i < 5; i++)
		{
			textureRegions6[i] = TextureLoader.getRegion("mc23_fire" + (i + 6) + ".png");
		}

		TextureLoader.putAnimation("mc23_fire6_0", textureRegions6);

		TextureRegion[] textureRegions7 = new TextureRegion[5];
		for (int i = 0; i < 5; i++)
		{
			textureRegions7[i] = TextureLoader.getRegion("mc23_fire" + (i + 6) + "_1.png");
		}
		TextureLoader.putAnimation("mc23_fire6_1", textureRegions7);

		TextureRegion[] textureRegions8 = new TextureRegion[5];
		for (int i = 0; i < 5; i++)
		{
			// Appending the frame number gives bike3_effect_11.png to bike3_effect_15.png. The
			// loop below does the same for bike3_effect_21.png to bike3_effect_25.png.
			textureRegions8[i] = TextureLoader.getRegion("bike3_effect_1" + (i + 1) + ".png");
		}
		TextureLoader.putAnimation("bike3_effect_11_0", textureRegions8);

		TextureRegion[] textureRegions9 = new TextureRegion[5];
		for (int i = 0; i < 5; i++)
		{
			textureRegions9[i] = TextureLoader.getRegion("bike3_effect_2" + (i + 1) + ".png");
		}
		TextureLoader.putAnimation("bike3_effect_21_0", textureRegions9);

		// For Language.CN and Language.JP, fonts are generated from .fnt files under font/ at a
		// size halved without HD; for example font40 becomes 20. Stroke fonts are then derived
		// from the 40, 50, 60 and 80 fonts. The old asset base path is restored afterwards. Other
		// languages load ready-made bitmap fonts under the same names.
		if (language == Country.Language.CN || language == Country.Language.JP)
		{
			String oldBase = FontFactory.getAssetBasePath();
			FontFactory.setAssetBasePath("font/");

			float scale = RGame.getContext().getGameRef().isHdGraphicEnabled() ? 1
					: 0.5f;
			FontLoader.createFont("font30.fnt", 30 * scale, language);
			LoadTimer.mark("font30");

			Font font40 = FontLoader.createFont("font40.fnt", 40 * scale, language);
			LoadTimer.mark("font40");

			Font font50 = FontLoader.createFont("font50.fnt", 50 * scale, language);
			LoadTimer.mark("font50");

			Font font60 = FontLoader.createFont("font60.fnt", 60 * scale, language);
			LoadTimer.mark("font60");

			FontLoader.createFont("font70.fnt", 70 * scale, language);
			LoadTimer.mark("font70");

			Font font80 = FontLoader.createFont("font80.fnt", 80 * scale, language);
			LoadTimer.mark("font80");

			// Stroke widths are multiples of RGame.SCALE_FACTOR: sfont40 and ssfont50 use 2,
			// sfont50 and sfont60 use 3, sfont80 uses 4 and ssfont80 uses 5.
			FontLoader.createStrokeFont("sfont40.fnt", font40,
					2 * RGame.SCALE_FACTOR, 2 * RGame.SCALE_FACTOR);
			LoadTimer.mark("sfont40");

			FontLoader.createStrokeFont("sfont50.fnt", font50,
					3 * RGame.SCALE_FACTOR, 3 * RGame.SCALE_FACTOR);
			LoadTimer.mark("sfont50");

			FontLoader.createStrokeFont("ssfont50.fnt", font50,
					2 * RGame.SCALE_FACTOR, 2 * RGame.SCALE_FACTOR);
			LoadTimer.mark("ssfont50");
			FontLoader.createStrokeFont("sfont60.fnt", font60,
					3 * RGame.SCALE_FACTOR,
					3 * RGame.SCALE_FACTOR);
			LoadTimer.mark("sfont60");

			FontLoader.createStrokeFont("sfont80.fnt", font80,
					4 * RGame.SCALE_FACTOR,
					4 * RGame.SCALE_FACTOR);
			LoadTimer.mark("sfont80");

			FontLoader.createStrokeFont("ssfont80.fnt", font80,
					5 * RGame.SCALE_FACTOR, 5 * RGame.SCALE_FACTOR);
			LoadTimer.mark("sfont80");

			FontFactory.setAssetBasePath(oldBase);
		}
		else
		{
			FontLoader.loadBitmapFont("font30.fnt", language);
			LoadTimer.mark("font30");

			FontLoader.loadBitmapFont("font40.fnt", language);
			LoadTimer.mark("font40");

			FontLoader.loadBitmapFont("font50.fnt", language);
			LoadTimer.mark("font50");

			FontLoader.loadBitmapFont("font60.fnt", language);
			LoadTimer.mark("font60");

			FontLoader.loadBitmapFont("font70.fnt", language);
			LoadTimer.mark("font70");

			FontLoader.loadBitmapFont("font80.fnt", language);
			LoadTimer.mark("font80");

			FontLoader.loadBitmapFont("sfont40.fnt", language);
			LoadTimer.mark("sfont40");

			FontLoader.loadBitmapFont("sfont50.fnt", language);
			LoadTimer.mark("sfont50");

			FontLoader.loadBitmapFont("ssfont50.fnt", language);
			LoadTimer.mark("ssfont50");

			FontLoader.loadBitmapFont("sfont60.fnt", language);
			LoadTimer.mark("sfont60");

			FontLoader.loadBitmapFont("sfont80.fnt", language);
			LoadTimer.mark("sfont80");

			FontLoader.loadBitmapFont("ssfont80.fnt", language);
			LoadTimer.mark("sfont80");
		}

		// The currency fonts are requested for every language, after the language fonts.
		FontLoader.getFont("currency50s.fnt");
		LoadTimer.mark("FONT_CURRENCY_50S");
		FontLoader.getFont("currency60.fnt");
		LoadTimer.mark("FONT_CURRENCY_60");

		// Worked example of the bar: a returning player has remain 100 - 0 - 50 = 50, so the bar
		// shows 50 + 50 × 0.8 = 90 here and 100 after the sounds. On a first launch remain is 100
		// - 50 - 50 = 0, so the bar stays at 50 until job 9 moves it.
		if (firstLaunch)
		{
			DrawerItem.setPercentage(50 + remain * 0.6f);
		}
		else
		{
			// AdManager.prepare runs here and after the sounds only for returning players. Every
			// player also reaches the call near the end of the method, so a returning player calls
			// it three times and a first launch once.
			AdManager.prepare();
			DrawerItem.setPercentage(50 + remain * 0.8f);
		}

		// Registers the menu sounds now. Gameplay sounds wait for job 12 and gun sounds for job
		// 10. Id 0 maps to click.ogg and is set as the click sound for both button types below.
		playSound(52);
		playSound(53);
		playSound(66);
		playSound(47);
		playSound(15);
		playSound(31);
		playSound(28);
		playSound(74);
		playSound(0);
		playMusic(0);

		UiButton.setClickSound(0);
		TouchButton.setClickSound(0);
		LoadTimer.mark("sound");
		if (firstLaunch)
		{
			DrawerItem.setPercentage(50 + remain * 0.8f);
		}
		else
		{
			AdManager.prepare();
			DrawerItem.setPercentage(100);
		}
		// Ad targeting reads the player's ad profile, so it must come after GameData.init.
		AdTargeting.update(GameData.getInstance()
				.getProfile()
				.getAdProfile());
		CacheUtils.init();

		LoadTimer.mark("flush");

		// Creates the menu scenes up front. The in-game scenes, GarageScene among them, are added
		// only by job 13.
		TaskRegistry job = TaskRegistry.createInstance();
		SceneManager.addScene(new MapScene());
		SceneManager.addScene(new BankScene());
		SceneManager.addScene(new CreditsScene());
		SceneManager.addScene(new OfflineDialog());
		SceneManager.addScene(new OptionsScene());
		SceneManager.addScene(new HeroScene());
		SceneManager.addScene(new GamepadHintScene());
		SceneManager.addScene(new PauseMenuScene());
		SceneManager.addScene(new ExitConfirmScene());
		SceneManager.addScene(new RateUsScene());
		SceneManager.addScene(new LanguageScene());
		SceneManager.addScene(new SponsoredVideoScene());
		SceneManager.addScene(new LuckyRewardScene());
		SceneManager.addScene(new LuckySlotScene());
		SceneManager.addScene(new HeroRecruitScene());
		SceneManager.addScene(new DailyFreeRewardScene());
		SceneManager.addScene(new GoalScene());
		SceneManager.addScene(new AchievementScene());
		SceneManager.addScene(new LeaderboardScene());
		SceneManager.addScene(new HeroPromotionScene2());
		SceneManager.addScene(new FreeCashReceivedScene());
		SceneManager.addScene(new BikePromotionScene());
		SceneManager.addScene(new FreeCashScene());
		SceneManager.addScene(new PromotionBankPopup());
		SceneManager.addScene(new CardBankScene());
		SceneManager.addScene(new UpgradeGunScene());
		SceneManager.addScene(new ShopWeaponScene());
		SceneManager.addScene(new SkinSelectScene2());
		SceneManager.addScene(new SkillsScene());
		SceneManager.addScene(new HeroTrainScene());
		SceneManager.addScene(new UpgradeWeaponScene());
		SceneManager.addScene(new QuestScene());
		SceneManager.addScene(new CooldownResetScene());
		SceneManager.addScene(new TrainScene());
		SceneManager.addScene(new BankPromotion());
		SceneManager.addScene(new DailyLoginScene());
		SceneManager.addScene(new GiftCodeScene());
		SceneManager.addScene(new ConfirmDialog());
		SceneManager.addScene(new OutOfCashScene());
		SceneManager.addScene(new HeroPromotionScene());
		SceneManager.addScene(new RewardDialog());
		SceneManager.addScene(new MaxRankScene());
		SceneManager.addScene(new NetworkErrorScene());
		SceneManager.addScene(new BoostScene());
		SceneManager.addScene(new EquipGunScene());
		SceneManager.addScene(new NotEnoughDialog());
		SceneManager.addScene(new NewGunScene());
		SceneManager.addScene(new BikeDetailScene());
		SceneManager.addScene(new NoEnergyScene());
		SceneManager.addScene(new SkinSelectScene());
		SceneManager.addScene(new EquipBoostScene());
		SceneManager.addScene(new GunPromotionScene());
		SceneManager.addScene(new MissionDetailScene());
		SceneManager.addScene(new LoadingScene());
		SceneManager.addScene(new RestoreSavedGameScene());
		SceneManager.addScene(new ShopBoostsScene());
		SceneManager.addScene(new ChangeGraphicModeDialog());
		SceneManager.addScene(new FreeCashPromoScene());
		SceneManager.addScene(new FirstPurchaseScene());
		SceneManager.addScene(new SkipQuestScene());
		SceneManager.addScene(new InvalidDataScene());
		SceneManager.addScene(new EventScene());
		SceneManager.addScene(new FriendScene());

		// job 9 runs the queued game loading jobs 12, 11, 10 and 13 in order
		job.register(9, new Task()
		{

			// Jobs 12 and 13 are taken out with unregister, so once run they do not run again
			// unless registered anew. Jobs 11 and 10 are fetched with getTask and run on every
			// call. The bar starts at 50 on a first launch or while job 12 is pending, otherwise
			// at its current value, never below 50; for example 30 becomes 50 and 70 stays 70.
			@Override
			public void run(ProgressListener DrawerItem)
			{
				Logger.debug("LoadingScene::doJob() 1 - ", DrawerItem.getPercentage());
				TaskRegistry job = TaskRegistry.getInstance();
				Task job12 = job.unregister(12);

				int progress = (int) (loadingProgress == 0 && job12 == null ? DrawerItem.getPercentage()
						: 50);
				// Reset here, so later runs take their starting point from the bar itself.
				loadingProgress = 0;
				progress = progress < 50 ? 50 : progress;
				int remain = 100
						- progress;
				Logger.debug("LoadingScene::doJob() 2 - ", progress, DrawerItem.getPercentage());

				DrawerItem.setPercentage(progress);
				if (job12 != null)
				{
					job12.run(DrawerItem);
				}

				job.getTask(11).run(DrawerItem);
				// Example: starting from 50, remain is 50. After job 11 the bar shows between 85
				// and 90, and after job 10 between 92.5 and 97.5, before job 13 and the final 100.
				DrawerItem.setPercentage(progress + remain * MathUtils.random(0.7f, 0.8f));
				job.getTask(10).run(DrawerItem);
				DrawerItem.setPercentage(progress + remain * MathUtils.random(0.85f, 0.95f));

				job12 = job.unregister(13);
				if (job12 != null)
				{
					job12.run(DrawerItem);
				}

				DrawerItem.setPercentage(100);

				// GarageScene exists here only because job 13 added it just above, either on this
				// run or on an earlier one.
				SceneManager.getScene(GarageScene.class).refreshAfterLoad();
			}
		});

		// Jobs 10 to 13 are registered after job 9 is defined. Job 9 looks them up only when it
		// runs.
		registerLoadingJobs();
		LoadTimer.mark("scene");
		// Every 300 s: a signed-in player with no server time yet requests it, with no callback.
		// With a server time, the countdowns are resynced and data is uploaded. A player who is
		// not signed in gets neither.
		getEngine().registerUpdateHandler(new TimerHandler(
				300.0f, new ITimerCallback()
				{

					@Override
					public void onTimePassed(TimerHandler pTimerHandler)
					{
						pTimerHandler.reset();
						GameData gameData = GameData.getInstance();
						if (gameData != null)
						{
							if (gameData.getServerTime() <= 0)
							{
								if (GameData.isSignedIn())
								{
									TimeSync.requestServerTime(GameData.getInstance().getUserInfo()
											.getAccountId(), null);
								}
							}
							else if (GameData.isSignedIn())
							{
								gameData.getCountDowns()
										.resync();
								SyncHelper.upload();
							}
						}
					}
				}));

		// Every 60 s the ad manager refreshes, when one exists.
		getEngine().registerUpdateHandler(new TimerHandler(60.0f,
				new ITimerCallback()
				{
					@Override
					public void onTimePassed(TimerHandler pTimerHandler)
					{
						pTimerHandler.reset();
						AdManager helper = AdManager.getInstance();
						if (helper != null)
						{
							helper.refresh();
						}
					}
				}));

		// lan dau tien choi game
		if (firstLaunch)
		{
			if (!GameData.getInstance()
					.hasPlayedBefore())
			{
				// The starter hero, the gun the tutorial equips and the coins to train and
				// upgrade them, given once.
				if (!GameData.getInstance().isTutorialStarted())
				{
					GameData.getInstance().getBuildings().getBuilding(0).setOwned();
					GameData.getInstance().getInventory().getGun(1).setOwned();
					GameData.getInstance().addCoins(3000);
				}
				// Step 1 and level -3 are set on every first launch, even when the tutorial had
				// already started and the starter items above were skipped.
				GameData.getInstance()
						.setTutorialStep(1);
				LevelManager.getInstance().setLevel(-3);
				GameData.getInstance()
						.getInventory()
						.setSlot(38, 0);
				GameData.getInstance()
						.getInventory()
						.setSlot(39, 1);
			}
			// On a first launch job 9 runs synchronously inside resource loading. This creates
			// GarageScene, which checkStartupState switches to directly. For a returning player
			// nothing here runs job 9.
			TaskRegistry.getInstance().getTask(9).run(DrawerItem);
		}
		// Runs for every player, after the first-launch branch.
		AdManager.prepare();
		DrawerItem.setPercentage(100);

		// Input is wired last. The handlers compare the engine scene with GarageScene, which a
		// returning player does not have yet. Until it exists, input reaches the focused mapping
		// group.
		registerInputHandlers();
	}

	/**
	 * Registers the four jobs that job 9 runs. Job 12 loads gameplay textures, effects, sounds and
	 * music. Job 11 loads the zombie, survivor and boss animations the current level needs. Job 10
	 * registers gun sounds. Job 13 creates the in-game scenes.
	 */
	private void registerLoadingJobs()
	{
		TaskRegistry.getInstance()
				.register(10, new Task()
				{
					@Override
					public void run(ProgressListener DrawerItem)
					{

						// Endless modes register only the endless gun's sound. Other modes
						// register sounds for the equipped guns, the active sidekick's gun and
						// every unlocked, visible gun, so one sound id may be registered more than
						// once.
						boolean isInfinite = LevelConfig
								.isEndless(LevelManager.getInstance()
										.getLevelConfig()
										.getMode());
						if (isInfinite)
						{
							Gun gun = GameData.getInstance()
									.getInventory()
									.getEndlessGun();
							if (gun != null)
							{
								playSound(gun.getSoundId());
							}
						}
						else
						{
							Inventory weapon = GameData.getInstance()
									.getInventory();
							Gun[] ids = weapon.getEquippedGuns();
							for (int i = 0; i < ids.length; i++)
							{
								Gun gunInf = ids[i];
								if (gunInf != null)
								{
									Logger.debug("MainActivity::createLoadingJob() loadEquippGunSound",
											gunInf.getName(), gunInf.getSoundId());
									playSound(gunInf.getSoundId());
								}
							}

							Sidekick eBaseType = GameData.getInstance()
									.getProfile()
									.getSidekicks()
									.getActive();
							if (eBaseType != null)
							{
								Gun gunLeft = weapon
										.getGun(eBaseType.getGunId());
								if (gunLeft != null)
								{
									playSound(gunLeft.getSoundId());
								}
							}

							com.badlogic.gdx.utils.Array gunInfs = weapon
									.getGuns();
							for (int i = 0; i < gunInfs.size; i++)
							{
								Gun gunInf = (Gun) gunInfs
										.get(i);
								if (gunInf != null && gunInf.isUnlocked()
										&& !gunInf.isHidden())
								{
									playSound(gunInf.getSoundId());
								}
							}
						}
					}
				});
		TaskRegistry.getInstance()
				.register(11, new Task()
				{
					@Override
					public void run(ProgressListener DrawerItem)
					{
						// Ids 200 to 204 are always loaded. Special modes and mode 10 load zombies
						// 0 to 7 and bosses 9 to 17. Every other mode loads only the zombie ids
						// whose count in the level config is above zero, plus the bosses its mode
						// calls for.
						LevelConfig config = LevelManager.getInstance()
								.getLevelConfig();
						int varient = config.getMode();
						boolean equip = ModeUtils.isSpecialMode(varient);
						boolean loadAll = equip || varient == 10;

						loadZombieAnimation(200);
						loadZombieAnimation(201);
						loadZombieAnimation(202);
						loadZombieAnimation(203);
						loadZombieAnimation(204);
						if (loadAll)
						{
							for (int i = 0; i < 8; i++)
							{
								loadZombieAnimation(i);
							}
						}
						else
						{
							int[] zombies = config.getZombieCounts();
							for (int i = 0; i < zombies.length; i++)
							{
								int count = zombies[i];
								if (count > 0)
								{
									loadZombieAnimation(i);
								}
							}
						}

						// Mode 4 also loads the survivor given by the target id.
						// loadSurvivorAnimation only handles ids 0 to 2.
						if (varient == 4)
						{
							loadSurvivorAnimation(config.getTargetId());
						}

						if (loadAll)
						{
							for (int i = 0; i < 9; i++)
							{
								loadBossAnimation(9 + i);
							}
						}
						else
						{
							int level = config.getTargetId();
							// In modes 1, 3 and 8 the target id is a boss id whenever BossTable
							// has it. Boss 16 also loads zombie 7, and boss 17 loads zombie 6.
							// Mode 8 adds boss 15 even when the target is not a boss.
							if (varient == 1 || varient == 3
									|| varient == 8)
							{
								if (BossTable.exists(level))
								{
									loadBossAnimation(level);
									if (level == 16)
									{
										loadZombieAnimation(7);
									}
									else if (level == 17)
									{
										loadZombieAnimation(6);
									}
								}

								if (varient == 8)
								{
									loadBossAnimation(15);
								}
							}
							else if (varient == 999)
							{
								// Mode 999 loads only boss 10. Endless modes load bosses 9, 10, 11
								// and 15.
								loadBossAnimation(10);
							}
							else if (LevelConfig.isEndless(varient))
							{
								loadBossAnimation(9);
								loadBossAnimation(10);
								loadBossAnimation(11);
								loadBossAnimation(15);
							}
						}
					}
				});
		TaskRegistry.getInstance()
				.register(12, new Task()
				{
					@Override
					public void run(ProgressListener DrawerItem)
					{
						// Uses the same HD rule and @2x suffix as the menu packs in
						// onLoadResource, so both sets of textures match in resolution.
						RGame game = RGame.getContext();
						boolean hd = MainActivity.this.getGameRef().isHdGraphicEnabled();
						String rez = hd ? "@2x" : "";
						String base = BitmapTextureAtlasTextureRegionFactory.getAssetBasePath()
								+ "game/";
						TextureLoader.loadPack("zombie.xml", game, base, "zombie" + rez
								+ ".xml");
						TextureLoader.loadPack("zombie1.xml", game, base, "zombie1" + rez
								+ ".xml");
						TextureLoader.loadPack("zombie2.xml", game, base, "zombie2" + rez
								+ ".xml");
						TextureLoader.loadPack("zombie3.xml", game, base, "zombie3" + rez
								+ ".xml");
						TextureLoader.loadPack("zombie4.xml", game, base, "zombie4" + rez
								+ ".xml");
						TextureLoader.loadPack("zombie5.xml", game, base, "zombie5" + rez
								+ ".xml");
						TextureLoader.loadPack("zombie6.xml", game, base, "zombie6" + rez
								+ ".xml");
						TextureLoader.loadPack("zombie7.xml", game, base, "zombie7" + rez
								+ ".xml");
						TextureLoader.load(RGame.getContext(), "game/bg_blood.png", true);
						TextureLoader.load(RGame.getContext(), "game/bg_blood_green.png", true);
						AnimationLoader.load(game, "gfx/game/smoke2.json");
						// Only the BODY group, limited to the listed parts, is loaded from
						// helicopter.json.
						AnimationLoader.loadParts(game, "gfx/game/helicopter.json",
								new String[]
								{ "BODY" },
								new String[][]
								{
										{ "h_body2",
												"h_pilot", "mc25_hair",
												"mc22_wing", "mc21_hair",
												"mc18_hair",
												"mc16_cape",
												"mc10_wing",
												"mc6_hair", "mc4_hair", "hand22", "leg2",
												"foot2",
												"leg1",
												"foot1",
												"body",
												"hand12", "head", "h_body1", "h_door",
												"h_wing4", "h_wing3",
												"h_wing2", "h_wing1" } });

						// war_machine.json is split into four groups. Each array after the group
						// names lists the parts of one group, in the order BODY, FOOT, HAND_LEFT,
						// HAND_RIGHT.
						AnimationLoader.loadParts(game, "gfx/game/war_machine.json",
								new String[]
								{ "BODY", "FOOT", "HAND_LEFT", "HAND_RIGHT" },
								new String[]
								{ "back_wm",
										"hand22", "leg1", "foot1", "leg2", "foot2", "body",
										"hand12", "head", "control_wm", "helmet_wm",
										"glass_wm",
										"target_wm", "mc29_hair", "mc4_hair", "mc6_hair",
										"mc15_hat", "mc28_tail",
										"mc22_wing", "mc16_cape", "mc10_wing", "mc21_hair",
										"mc19_knife",
										"mc25_hair", "mc18_hair", "choem1" },
								new String[]
								{ "leg_wm#1", "foot_wm#1", "leg_wm",
										"foot_wm", "shadow" },
								new String[]
								{ "arm1_wm", "hand1_wm" },
								new String[]
								{ "arm2_wm", "hand2_wm" });

						AnimationLoader.load(game, "gfx/game/exp.json");
						AnimationLoader.load(game, "gfx/game/smoke.json");
						AnimationLoader.load(game, "gfx/game/smoke1.json");
						AnimationLoader.load(game, "gfx/game/smoke3.json");
						AnimationLoader.load(game, "gfx/game/freeze.json");
						AnimationLoader.load(game, "gfx/game/ice_break.json");
						AnimationLoader.load(game, "gfx/game/skill_15.json");
						AnimationLoader.load(game, "gfx/game/heal.json");
						AnimationLoader.load(game, "gfx/game/skill_11.json");
						AnimationLoader.load(game, "gfx/game/bazooka_exp.json");
						AnimationLoader.load(game, "gfx/game/cyon_exp.json");
						AnimationLoader.load(game, "gfx/game/ready_sprite.json");

						// Gameplay sound ids. Gun sounds 6 and 7 are also registered here, while
						// other gun sounds depend on the inventory and come from job 10.
						playSound(9);
						playSound(10);
						playSound(11);
						playSound(12);
						playSound(13);
						playSound(14);
						playSound(16);
						playSound(17);
						playSound(18);
						playSound(19);
						playSound(20);
						playSound(21);
						playSound(22);
						playSound(23);
						playSound(29);
						playSound(30);
						playSound(32);
						playSound(33);
						playSound(34);
						playSound(35);
						playSound(37);
						playSound(38);
						playSound(40);
						playSound(41);
						playSound(42);
						playSound(43);
						playSound(44);
						playSound(45);
						playSound(46);
						playSound(54);
						playSound(55);
						playSound(56);
						playSound(57);
						playSound(58);
						playSound(60);
						playSound(61);
						playSound(62);
						playSound(65);
						playSound(63);
						playSound(64);

						playSound(75);
						playSound(76);

						playSound(67);

						playSound(6);
						playSound(7);

						// Music 1 maps to ingame_theme.ogg. onChangeScene plays it for scene ids
						// 10, 14, 15, 16 and 34.
						playMusic(1);

					}
				});
		TaskRegistry.getInstance()
				.register(13, new Task()
				{
					@Override
					public void run(ProgressListener DrawerItem)
					{
						// Runs before the game scenes are built.
						RGame.setCameraBounds(true);

						// These scenes exist only after job 9 has run. Job 9 and checkStartupState
						// look GarageScene up by class afterwards.
						SceneManager.addScene(new BoosterRecommendationScene());
						SceneManager.addScene(new AbortMissionScene());
						SceneManager.addScene(new SaveDialog());
						SceneManager.addScene(new GarageScene());
						SceneManager.addScene(new SpecialModeScene());
						SceneManager.addScene(new MissionCompletedScene());
						SceneManager.addScene(new WatchVideoBoosterScene());
						SceneManager.addScene(new SecondChanceScene());
						SceneManager.addScene(new MissionFailedPopup());
						SceneManager.addScene(new HireBikeScene());
					}
				});
	}

	/**
	 * Loads one zombie's animation by id. Ids 0 to 7 use z1.json to z8.json, and ids 200 to 204
	 * use the halloween, noel, nurse, mummy and footballer files. Returns false when that file is
	 * already loaded, so a repeat call loads nothing. An unknown id loads nothing and still
	 * returns true. The callers in this class ignore the result.
	 */
	private boolean loadZombieAnimation(int id)
	{
		Logger.debug("MainActivity::loadZombieAnimation() zombieId", id);
		RGame game = RGame.getContext();
		switch (id)
		{
			case 0:
			{
				// A non-null AnimationLoader.get for the json path serves as the already-loaded
				// test. Every case below uses the same pattern.
				if (AnimationLoader.get("gfx/game/z1.json") != null)
				{
					return false;
				}
				AnimationLoader.loadParts(game, "gfx/game/z1.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "z1_brain", "z1_arm21", "z1_body5", "z1_head4", "z1_arm11", "z1_arm2",
								"z1_hand2", "z1_body4", "z1_body3", "z1_body2", "z1_body1", "z1_tie", "z1_head2",
								"z1_head3", "z1_head1", "z1_helmet", "z1_tongue", "z1_arm1", "z1_hand1", "z1_frozen1",
								"b1", "b2", "b3" },
						new String[]
						{ "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z1_leg1#1", "z1_foot1#1",
								"z1_leg1", "z1_foot1" });
				break;
			}
			case 1:
			{
				if (AnimationLoader.get("gfx/game/z2.json") != null)
				{
					return false;
				}

				AnimationLoader.loadParts(game, "gfx/game/z2.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "z1_arm21", "z1_body5", "z1_head4", "z1_arm11", "z1_brain", "z2_arm2",
								"z2_hand2", "z2_body4", "z2_body2", "z2_body1", "z2_body3", "z2_head3", "z2_head2",
								"z2_head1", "z2_helmet", "z2_arm1", "z2_hand1", "z2_frozen1", "b1", "b2", "b3" },
						new String[]
						{ "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z2_leg1#1", "z2_foot1#1",
								"z2_leg1", "z2_foot1" });
				break;
			}
			case 2:
			{
				if (AnimationLoader.get("gfx/game/z3.json") != null)
				{
					return false;
				}
				AnimationLoader.loadParts(game, "gfx/game/z3.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "z1_brain", "z3_arm2", "z3_body6", "z3_hand2", "z3_body3", "z3_body2",
								"z3_body1", "z3_body4", "z3_brain2", "z3_brain", "z3_mouth1", "z3_head2", "z3_head1",
								"z3_mouth2", "z3_helmet", "z3_arm1", "z3_hand1", "z3_frozen1", "z3_arm21", "z3_body5",
								"z3_head3", "z3_arm11", "b1", "b2", "b3" },
						new String[]
						{ "shadow#1", "shadow", "z3_foot1#1", "z3_leg1#1", "z3_foot1", "z3_leg1",
								"z3_leg2#1", "z3_leg2" });
				break;
			}
			case 3:
			{
				if (AnimationLoader.get("gfx/game/z4.json") != null)
				{
					return false;
				}
				AnimationLoader.loadParts(game, "gfx/game/z4.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "z1_arm21", "z1_body5", "z1_head4", "z1_arm11", "z1_brain2", "z1_brain",
								"z4_knife1", "z4_arm3", "z4_arm2", "z4_hand2", "z4_body4", "z4_body2", "z4_body1",
								"z4_body3", "z4_helmet2", "z4_mouth", "z4_head2", "z4_head1", "z4_helmet1", "z4_arm1",
								"z4_hand1", "z4_frozen1", "b1", "b2", "b3" },
						new String[]
						{ "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z4_leg1#1", "z4_foot1#1",
								"z4_leg1", "z4_foot1" });
				break;
			}
			case 4:
			{
				if (AnimationLoader.get("gfx/game/z5.json") != null)
				{
					return false;
				}
				AnimationLoader.loadParts(game, "gfx/game/z5.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "z1_arm21", "z1_body5", "z1_head4", "z1_arm11", "z1_brain", "z5_bomb1",
								"z5_fire", "z5_bomb1#1", "z5_arm2", "z5_hand2", "z5_body4", "z5_body2", "z5_body1",
								"z5_body3", "z5_mouth", "z5_head2", "z5_head1", "z5_arm1", "z5_hand1", "z5_helmet",
								"z5_frozen1", "b1", "b2", "b3" },
						new String[]
						{ "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z5_leg1#1", "z5_foot2",
								"z5_leg1", "z5_foot1" });
				break;
			}
			case 5:
			{
				if (AnimationLoader.get("gfx/game/z6.json") != null)
				{
					return false;
				}
				AnimationLoader.loadParts(game, "gfx/game/z6.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "z6_frozen1", "z6_tail2", "z6_tail1", "z6_body5", "z6_body4", "z6_body2",
								"z6_body1", "b3", "b2", "b1", "z6_body3", "z6_mouth2#1", "z6_mouth1#1", "z6_head3#1",
								"z6_head2#1", "z6_head1#1", "z6_tongue2#1", "z6_tongue1#1", "z6_mouth2", "z6_mouth1",
								"z6_head3", "z6_head2", "z6_head1", "z6_tongue2", "z6_tongue1", "z6_freeze", "blood_2" },
						new String[]
						{ "shadow", "z6_backleg2#1", "z6_frontleg2#1", "z6_backleg1#1", "z6_foot1#3",
								"z6_frontleg1#1", "z6_foot1#2", "z6_backleg2", "z6_frontleg2", "z6_backleg1", "z6_foot1#1",
								"z6_frontleg1", "z6_foot1", "z6_brain" });
				break;
			}
			case 6:
			{
				if (AnimationLoader.get("gfx/game/z7.json") != null)
				{
					return false;
				}
				// z7.json and z8.json list no foot parts, so their FOOT array is empty.
				AnimationLoader.loadParts(game,
						"gfx/game/z7.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "shadow_big2", "z7_brain", "z7_wing25", "z7_wing24", "z7_wing23", "z7_wing22",
								"z7_wing21", "z7_mouth1", "z7_head2", "z7_mouth2", "b1", "b2", "z7_head3", "z7_head1",
								"z7_wing15", "z7_wing14", "z7_wing13", "z7_wing12", "z7_wing11", "z7_frozen1" },
						new String[]
						{});
				break;
			}
			case 7:
			{
				if (AnimationLoader.get("gfx/game/z8.json") != null)
				{
					return false;
				}
				AnimationLoader.loadParts(game,
						"gfx/game/z8.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "shadow", "z8_leg2#1", "z8_eyeball2", "z8_head2", "z8_back2", "z8_mouth2",
								"z8_body2", "z8_leg3", "z8_head1", "z8_back1", "z8_mouth1", "z8_body1", "z8_leg2",
								"z8_leg1", "z8_ball2", "z8_ball1", "z8_eyeball1", "z8_frozen1" },
						new String[]
						{});
				break;
			}
			case 200:
			{
				if (AnimationLoader.get("gfx/game/z_halloween.json") != null)
				{
					return false;
				}
				AnimationLoader.loadParts(game, "gfx/game/z_halloween.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "z1_arm21", "z1_body5", "z2_halloween_4", "z1_arm11", "z1_brain",
								"z2_arm2", "z2_hand2", "z2_body4", "z2_body2", "z2_body1", "z2_body3",
								"z2_halloween_3", "z2_halloween_1", "z2_halloween_2", "z2_arm1", "z2_hand1",
								"z2_frozen3", "b1", "b2", "b3" },
						new String[]
						{ "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z2_leg1#1",
								"z2_foot1#1", "z2_leg1", "z2_foot1" });
				break;
			}
			case 201:
			{
				if (AnimationLoader.get("gfx/game/z1_noel.json") != null)
				{
					return false;
				}

				AnimationLoader.loadParts(game, "gfx/game/z1_noel.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "z1_brain", "z1_arm21", "z1_body5", "z1_head4", "z1_arm11", "z1_arm2",
								"z1_hand2", "z1_body4", "z1_body3", "z1_body2", "z1_body1", "z1_tie", "z1_head2",
								"z1_head3", "z1_head1", "z1_noel_2", "z1_noel_1", "z1_tongue", "z1_arm1",
								"z1_hand1", "z1_frozen3", "b1", "b2", "b3" },
						new String[]
						{ "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z1_leg1#1",
								"z1_foot1#1", "z1_leg1", "z1_foot1" });
				break;
			}
			case 202:
			{
				if (AnimationLoader.get("gfx/game/z1_nurse.json") != null)
				{
					return false;
				}

				AnimationLoader.loadParts(game, "gfx/game/z1_nurse.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "z1_brain", "z1_arm21", "z1_body5", "z1_head4", "z1_arm11",
								"z1_nurse_arm2", "z1_nurse_hand2", "z1_nurse_body4", "z1_nurse_body3",
								"z1_nurse_body2", "z1_nurse_body1", "z1_nurse_head3", "z1_nurse_head1",
								"z1_nurse_arm1", "z1_nurse_hand1", "z1_nurse_frozen1", "b1", "b2", "b3" },
						new String[]
						{ "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z1_nurse_leg1#1",
								"z1_nurse_foot1#1", "z1_nurse_leg1", "z1_nurse_foot1" });
				break;
			}
			case 203:
			{
				if (AnimationLoader.get("gfx/game/z2_mummy.json") != null)
				{
					return false;
				}
				AnimationLoader.loadParts(game,
						"gfx/game/z2_mummy.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "z1_arm21", "z1_body5", "z1_head4", "z1_arm11", "z1_brain",
								"z2_mummy_arm2", "z2_mummy_hand2", "z2_mummy_body4", "z2_mummy_body2",
								"z2_mummy_body1", "z2_mummy_body3", "z2_mummy_head3", "z2_mummy_head2",
								"z2_mummy_head1", "z2_mummy_arm1", "z2_mummy_hand1", "z2_mummy_frozen1", "b1", "b2",
								"b3" },
						new String[]
						{ "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z2_mummy_leg2",
								"z2_mummy_foot1#1", "z2_mummy_leg1", "z2_mummy_foot1", "z2_leg1" });
				break;
			}
			case 204:
			{
				if (AnimationLoader.get("gfx/game/z2_footballer.json") != null)
				{
					return false;
				}
				AnimationLoader.loadParts(
						game,
						"gfx/game/z2_footballer.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "z1_arm21", "z1_body5", "z1_head4", "z1_arm11", "z1_brain",
								"z2_footballer_arm2", "z2_footballer_hand2", "z2_footballer_body4",
								"z2_footballer_body2", "z2_footballer_body1", "z2_footballer_body3",
								"z2_footballer_head3", "z2_footballer_head2", "z2_footballer_head1",
								"z2_footballer_arm1", "z2_footballer_hand1", "z2_footballer_frozen1", "b1", "b2",
								"b3" },
						new String[]
						{ "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z2_footballer_leg2",
								"z2_footballer_foot1#1", "z2_footballer_leg1", "z2_footballer_foot1", "z2_leg1" });
				break;
			}
			default:
			{

				break;
			}
		}
		return true;
	}

	/**
	 * Boss ids 9 to 17 load b1.json to b9.json, the id minus 8; for example boss 15 loads b7.json.
	 * The already-loaded and unknown-id rules are the same as in loadZombieAnimation.
	 */
	private boolean loadBossAnimation(int bossId)
	{
		Logger.debug("MainActivity::loadBossAnimation() bossId", bossId);
		RGame game = RGame.getContext();
		switch (bossId)
		{
			case 9:
			{
				if (AnimationLoader.get("gfx/game/b1.json") != null)
				{
					return false;
				}

				AnimationLoader.loadParts(game, "gfx/game/b1.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "b2_ass1", "b2_belly", "b2_body1", "b2_hand1", "b2_arm11", "b2_arm12",
								"b2_mouth1", "b2_head2", "b2_head1", "b1_body2", "b2_mouth2", "b2_head3", "b1_arm13",
								"z9_frozen1" },
						new String[]
						{ "shadow_big", "b2_foot2", "b2_leg22", "b2_leg21", "b2_foot1", "b2_leg12",
								"b2_leg11", "b1_leg3", "b1_leg4" });
				break;
			}
			case 10:
			{
				if (AnimationLoader.get("gfx/game/b2.json") != null)
				{
					return false;
				}

				AnimationLoader.loadParts(game, "gfx/game/b2.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "b1_body1", "b1_skirt", "b1_boobs", "b1_hand1", "b1_arm11", "b1_arm12",
								"b1_hair2", "b1_mouth", "b1_head2", "b1_head1", "b1_hair1", "b1_body2", "b1_mouth1",
								"b1_head3", "b1_arm13", "z10_frozen1" },
						new String[]
						{ "shadow_big", "b1_leg#1", "b1_leg2", "b1_foot#2", "b1_leg", "b1_leg1",
								"b1_foot#1", "b1_foot", "b1_leg3", "b1_leg4" });
				break;
			}
			case 11:
			{
				if (AnimationLoader.get("gfx/game/b3.json") != null)
				{
					return false;
				}
				AnimationLoader.loadParts(
						game,
						"gfx/game/b3.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "b3_arm21", "b3_arm22", "b3_hand22", "b3_knife1", "b3_hand2", "b3_bell",
								"b3_etc", "b3_chest1", "b3_arm13", "b3_arm11", "b3_arm12", "b3_hand1", "b3_mouth1",
								"b3_head1", "b3_teeth1", "b3_hand23", "b3_body1", "b3_mouth2", "b3_head2", "b3_arm14",
								"b3_hand12", "b3_frozen", "choem1" },
						new String[]
						{ "shadow_big", "b3_leg1#1", "b3_foot1#1", "b3_leg1", "b3_foot1", "b3_leg2#1",
								"b3_leg2", "b3_leg3" });
				break;
			}
			case 12:
			{
				if (AnimationLoader.get("gfx/game/b4.json") != null)
				{
					return false;
				}

				AnimationLoader.loadParts(
						game,
						"gfx/game/b4.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "b4_hand23", "b4_hand22", "b4_arm21", "b4_hand21", "z12_frozen4", "b4_body1",
								"b4_mouth1", "b4_head1", "b4_head2", "z12_frozen1", "b4_arm11", "b4_arm12", "b4_hand13",
								"b4_hand12", "b4_hand11", "z12_frozen3", "b4_hand24", "b4_body2", "b4_mouth2", "b4_head3",
								"b4_arm13", "b4_hand14" },
						new String[]
						{ "shadow_big", "b4_leg22", "b4_foot2", "b4_leg21", "b4_leg12", "b4_foot1",
								"b4_leg11", "b4_leg24", "b4_foot21", "b4_leg23", "b4_leg13" });
				break;
			}
			case 13:
			{
				if (AnimationLoader.get("gfx/game/b5.json") != null)
				{
					return false;
				}

				AnimationLoader.loadParts(
						game,
						"gfx/game/b5.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "b5_back1", "b5_back2", "b5_tail1#4", "b5_tail1#3", "b5_tail2#3", "b5_tail1#2",
								"b5_tail2#2", "b5_tail1#1", "b5_tail2#1", "b5_tail1", "b5_tail2", "b5_weapon", "b5_body1",
								"b5_head1", "b5_head2", "b5_hand1", "b5_tongue1", "b5_nose1", "b5_bottom2", "b5_botom1",
								"b5_top2", "b5_top1", "b5_khop1", "b5_frozen", "b5_tail3", "b5_back3", "b5_body2",
								"b5_bottom3", "b5_top3" },
						new String[]
						{ "shadow_big", "b5_leg22#1", "b5_leg23#1", "b5_leg21#1", "b5_leg12#1",
								"b5_leg13#1", "b5_leg11#1", "b5_leg22", "b5_leg23", "b5_leg21", "b5_leg12", "b5_leg13",
								"b5_leg11", "b5_leg24#1", "b5_leg14#1", "b5_leg24", "b5_leg14" });

				break;
			}
			case 14:
			{
				if (AnimationLoader.get("gfx/game/b6.json") != null)
				{
					return false;
				}

				AnimationLoader.loadParts(
						game,
						"gfx/game/b6.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "b6_arm21", "b6_arm22", "b6_bag12", "b6_bag22", "b6_bag1", "b6_hand2",
								"b6_hat1", "b6_belly", "b6_body1", "b6_hand1", "b6_arm11", "b6_arm12", "b6_mouth1",
								"b6_head2", "b6_head1", "b6_frozen", "b6_bag3", "b6_hand21", "b1_body2", "b6_mouth2",
								"b6_head3", "b1_arm13" },
						new String[]
						{ "shadow_big", "b6_foot2", "b6_leg21", "b6_ass1", "b6_foot1", "b6_leg12",
								"b6_leg11", "b1_leg3", "b1_leg4" });
				break;
			}
			case 15:
			{
				if (AnimationLoader.get("gfx/game/b7.json") != null)
				{
					return false;
				}

				AnimationLoader.loadParts(
						game,
						"gfx/game/b7.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "b7_arm21", "b7_hand21", "b7_arm22", "b7_hand22", "b7_arm23", "b7_arm14#1",
								"b7_body1", "b7_body2", "b7_head2", "b7_head1", "b7_arm11", "b7_hand11", "b7_arm12",
								"b7_hand12", "b7_hand13", "b7_arm13", "b7_arm14", "b7_hand14", "b7_arm24", "b7_body3",
								"b7_head3", "b7_arm15", "b7_frozen1" },
						new String[]
						{ "shadow_big", "b7_leg21", "b7_foot21", "b7_leg11", "b7_leg13", "b7_leg22",
								"b7_foot22", "b7_leg12", "b7_foot12", "b7_leg23", "b7_leg14", "b7_foot11" });

				break;
			}
			case 16:
			{
				if (AnimationLoader.get("gfx/game/b8.json") != null)
				{
					return false;
				}

				// b8.json, like z7 and z8, has an empty FOOT list.
				AnimationLoader.loadParts(
						game,
						"gfx/game/b8.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "shadow_big", "b8_eyeball2", "b8_eyeball22", "b8_back4", "b8_lele",
								"b8_mouth2", "b8_tongue5", "b8_tongue4", "b8_tongue3", "b8_tongue2", "b8_tongue1",
								"b8_back3", "b8_back2", "b8_back1", "b8_head1", "b8_ball1", "b8_mouth3", "b8_mouth1",
								"b8_body1", "b8_back6", "b8_back5", "b8_head2", "b8_body2", "b8_eyeball1", "b8_eyeball11",
								"b8_frozen1" },
						new String[]
						{});
				break;
			}
			case 17:
			{
				if (AnimationLoader.get("gfx/game/b9.json") != null)
				{
					return false;
				}

				AnimationLoader.loadParts(
						game,
						"gfx/game/b9.json",
						new String[]
						{ "BODY", "FOOT" },
						new String[]
						{ "b9_neck22", "b9_head4", "b9_head3", "b9_head2", "b9_head1", "b9_neck12",
								"b9_neck11", "b9_neck21", "b9_head5", "b9_neck14", "b9_frozen1" },
						new String[]
						{ "shadow_big", "b9_tie1", "b9_leaf", "b9_cape18", "b9_cape23", "b9_cape15",
								"b9_cape14", "b9_cape13", "b9_cape12", "b9_cape01", "b9_cape17", "b9_cape16", "b9_cape11",
								"b9_cape22", "b9_cape21", "b9_cape19" });
				break;
			}
			default:
			{
				break;
			}
		}
		return true;
	}

	/**
	 * Survivor ids 0, 1 and 2 load oldman.json, badboy.json and hotgirl.json. The group names come
	 * from GameActor's PART_BODY and PART_FOOT constants. Loaded and unknown ids follow the same
	 * rules as the zombie loader.
	 */
	private boolean loadSurvivorAnimation(int id)
	{
		Logger.debug("MainActivity::loadSurvivorAnimation() id", id);
		RGame game = RGame.getContext();
		switch (id)
		{
			case 0:
			{
				if (AnimationLoader.get("gfx/game/oldman.json") != null)
				{
					return false;
				}
				AnimationLoader.loadParts(
						game,
						"gfx/game/oldman.json",
						new String[]
						{ GameActor.PART_BODY,
								GameActor.PART_FOOT },
						new String[]
						{ "o_hand2", "o_body", "o_head3", "o_head2", "o_head1",
								"o_stick",
								"o_hand1" },
						new String[]
						{ "shadow", "o_leg1#1", "o_foot1#1", "o_leg1", "o_foot1" });
				break;
			}
			case 1:
			{
				if (AnimationLoader.get("gfx/game/badboy.json") != null)
				{
					return false;
				}
				AnimationLoader.loadParts(
						game,
						"gfx/game/badboy.json",
						new String[]
						{ GameActor.PART_BODY,
								GameActor.PART_FOOT },
						new String[]
						{ "shadow", "b_melee", "b_candy1", "b_arm2", "b_body",
								"b_arm1",
								"b_head2",
								"b_head1", "b_candy2", "b_mom", "b_ma", "choem1" },
						new String[]
						{ "b_leg1#1", "b_foot1#1", "b_leg1", "b_foot1" });
				break;
			}
			case 2:
			{
				if (AnimationLoader.get("gfx/game/hotgirl.json") != null)
				{
					return false;
				}
				AnimationLoader.loadParts(
						game,
						"gfx/game/hotgirl.json",
						new String[]
						{ GameActor.PART_BODY,
								GameActor.PART_FOOT },
						new String[]
						{ "h_hand2", "h_body", "h_hand1", "h_head2", "h_head1" },
						new String[]
						{ "shadow", "h_dress2", "h_dress3" });
				break;
			}
			default:
			{
				break;
			}
		}
		return true;
	}

	// set to 50 on a first launch so that job 9 continues the bar from the halfway mark
	private static int loadingProgress;

	/**
	 * Loads mc.json in four part groups, BODY, FOOT, HAND_LEFT and HAND_RIGHT, then loads the
	 * whole of bike_rider.json. onLoadResource calls it before any scene is created.
	 */
	private void loadPlayerAnimation()
	{
		AnimationLoader.loadParts(
				MainActivity.this,
				"gfx/game/mc.json",
				new String[]
				{ "BODY", "FOOT", "HAND_LEFT",
						"HAND_RIGHT" },
				new String[]
				{ "w20_1", "w13_1", "head", "body", "mc4_hair", "mc6_hair",
						"mc9_hair1",
						"mc9_hair2",
						"mc9_hair3", "mc15_hat", "mc22_wing", "mc10_wing", "mc16_cape",
						"mc21_hair",
						"mc25_hair", "mc18_hair", "mc24_hair", "mc28_tail", "mc32_hair",
						"mc23_fire1",
						"b1",
						"b2", "b3" },
				new String[]
				{ "leg1", "foot1", "leg2", "foot2", "shadow" },
				new String[]
				{
						"hand12",
						"hand22#2",
						"w1",
						"hand13",
						"w12",
						"hand21#2",
						"hand11#2",
						"w10",
						"hand21#1",
						"hand11#1",
						"w6",
						"hand14",
						"w13",
						"w4",
						"w20",
						"w3",
						"w25",
						"hand24",
						"hand21",
						"hand11",
						"bow_line#1",
						"bow#1",
						"hand27",
						"bow_line#3",
						"bow_line#2",
						"bow#2",
						"hand28",
						"arrow#1",
						"arrow#2",
						"arrow#3",
						"hand15",
						"boomerang",
						"choem1#1",
						"hand12#1",
						"hand12#2",
						"melee#1",
						"melee#2"
				},
				new String[]
				{ "w1#1", "hand22", "w22", "w22_1",
						"hand22#1", "melee",
						"flip_melee",
						"flip_hand12",
						"hand26", "hand23", "w7", "hand22#3", "hand22#4",
						"choem1", "flip_choem1" });

		AnimationLoader.load(MainActivity.this, "gfx/game/bike_rider.json");
	}

	private void checkStartupState()
	{
		if (GameData.getInstance()
				.hasPlayedBefore())
		{
			// Returning players go to scene 17. A stored login with no current token, or an
			// expired one, is marked logged out instead of starting social sync.
			SceneManager.showScene(17);

			// Social login is resumed only with a valid current token; in that case
			// helper.login(null) runs and friends are fetched.
			if (FacebookHelper.getInstance().isLoggedIn())
			{
				AccessToken token = AccessToken.getCurrentAccessToken();
				if (token == null || token.isExpired())
				{
					FacebookHelper.getInstance().setLoggedIn(false);
				}
				else
				{
					FacebookHelper helper = FacebookHelper
							.getInstance();
					if (helper != null)
					{
						helper.login(null);
					}
					FBFriendManager.getInstance().fetchFriends(null);
				}
			}
		}
		else
		{
			// A new player is sent straight into GarageScene, flagged as a first launch. The scene
			// comes from job 13 run during resource loading.
			GarageScene gameScene = SceneManager.getScene(GarageScene.class);
			// reset and setFirstLaunch(true) run before showScene, so the scene is already in its
			// first-launch state when it appears.
			gameScene.prepare();
			if (gameScene != null)
			{
				gameScene.reset();
				gameScene.setFirstLaunch(true);
				SceneManager.showScene(gameScene);
			}
		}
	}

	@Override
	public void onReleaseResources()
	{
	}

	@Override
	protected void onCreateViews()
	{
	}

	/**
	 * Each scene change updates the gamepad mapping, then the music, then save permission, then
	 * the banner. Ids 10, 14, 15, 16 and 34 play music 1 and all others play music 0. Ids 0, 1 and
	 * 2 then stop music entirely, overriding the music 0 just chosen.
	 */
	@Override
	public void onChangeScene(int pToId)
	{

		Logger.error("MainActivity::onChangeScene() pToId", pToId);
		if (MappingManager.getInstance() != null)
		{
			MappingManager.getInstance().onSceneChanged(pToId);
		}

		switch (pToId)
		{
			case 10:
			case 34:
			case 14:
			case 15:
			case 16:
				SoundPlayer.playMusic(1, 1, getEngine());
				break;
			default:
				SoundPlayer.playMusic(0, 1, getEngine());
				break;
		}

		boolean showAd = false;
		switch (pToId)
		{
			case 0:
			case 1:
			case 2:
			{
				SoundPlayer.stopMusic();
				break;
			}
			case 17:
			{
				// Scene 17 may show the banner only when an ad is loaded and the level index is
				// above 3, that is, from index 4 on.
				showAd = AdManager.getInstance().hasLoadedAd() && LevelManager.getInstance()
						.getLevelIndex() > 3;
				break;
			}
			default:
			{
				break;
			}
		}

		PlayerData playerData = GameData.getInstance();
		if (playerData != null)
		{
			switch (pToId)
			{
				// Saving is turned off while scene 10 is the target, and turned back on for any
				// other scene.
				case 10:
				{
					playerData.setSaveEnabled(false);
					break;
				}
				default:
				{
					playerData.setSaveEnabled(true);
					break;
				}
			}
		}

		BaseScene scene = SceneManager.getSceneById(pToId);
		if (scene != null)
		{
			// Scenes with the HUD bar (BaseHudScene) always show the banner. If no scene has id pToId, the banner
			// is left as it was.
			if (scene instanceof BaseHudScene || showAd)
			{
				AdManager2.showBanner();
			}
			else
			{
				AdManager2.hideBanner();
			}
		}

	}

	/**
	 * Installs ads, sync and time handling: the session resets, GameData is marked dirty, and ads
	 * are initialised with test mode off. Next come the ad-result listener and timeCallback, then
	 * the sound and music tables. playSound and playMusic in onLoadResource read those tables, so
	 * this method must have run before it.
	 */
	@Override
	public void onCreateAd()
	{
		Logger.debug("MainActivity::onCreateAd()");
		GameData.resetSession();
		AdManager.init(this);
		SyncHelper.init();
		GameData.setDirty(true);
		AdManager.getInstance().setTestMode(false);
		TimeSync.init();

		// Handles the end of a rewarded ad. A pending adQuality entry is handled first, using
		// questState. Otherwise the result applies to AdReward.Pending. With neither pending, the
		// result is ignored.
		AdLimiter.AdStateListener adListener = new AdLimiter.AdStateListener()
		{

			@Override
			public void onResult(String callerId, boolean isAdCompleted)
			{
				GameData playerData = GameData.getInstance();
				PlayerStats hud = playerData
						.getProfile()
						.getStats();
				// A pending button takes precedence. This path clears the button and the pending
				// reward without calling giveReward. When the ad was not completed, the reward
				// popup is shown.
				if (AdManager.adQuality != null)
				{
					// onComplete receives questState before questState is cleared at the end of
					// this branch.
					if (isAdCompleted) AdManager.adQuality.onComplete(AdManager.questState);
					AdManager.adQuality = null;

					QuestReward bonus = AdManager.questState;
					if (bonus != null)
					{
						if (isAdCompleted)
						{
							SceneManager.getScene(FreeCashReceivedScene.class).back();
						}
						else
						{
							SceneManager.getScene(FreeCashReceivedScene.class).showQuestReward(bonus, callerId, true, SceneManager.getCurrentScene());
						}

						// The time of the ad is stored in milliseconds since the epoch. Both paths
						// record it when a reward was attached.
						AdManager.lastAdTime = System.currentTimeMillis();
						// On both paths a reward of type 7 also counts as a lucky gift in the
						// player stats.
						if (AdManager.questState.getType() == 7)
						{
							hud.onLuckyGift();
						}
					}

					// Cleared whether or not a reward was attached, so the next ad starts with
					// nothing pending.
					AdManager.questState = null;
					return;
				}

				QuestReward bonus = AdReward.Pending.reward;
				if (bonus == null)
				{
					return;
				}

				// moveSpeed is 0.5 only during the claim, then set back to 0 so that later reward
				// effects are not affected.
				CoinButton.moveSpeed = 0.5f;
				playerData.giveReward(bonus);
				CoinButton.moveSpeed = 0;

				if (bonus.getType() == 7)
				{
					hud.onLuckyGift();
				}

				// giveReward has already run above, whether or not the ad was completed. Only the
				// popup handling depends on isAdCompleted.
				if (isAdCompleted)
				{
					SceneManager.getScene(FreeCashReceivedScene.class).back();
				}
				else
				{
					SceneManager.getScene(FreeCashReceivedScene.class).showQuestReward(bonus, callerId, true, SceneManager.getCurrentScene());
				}

				AdManager.lastAdTime = System.currentTimeMillis();
				// Type 0 shows the coin reward popup, 1 counts an ad watched, 2 and 3 pass the
				// amount to WatchVideoBoosterScene or SecondChanceScene. Any other type only claims the reward.
				switch (AdReward.Pending.type)
				{
					case 0:
					{
						Logger.debug("InfoData::onCreateAd() - infoData.addCoinRewardCounter();");
						FreeCashReceivedScene popup = SceneManager.getScene(FreeCashReceivedScene.class);
						if (popup != null)
						{
							popup.showReward(bonus.getAmount(), SceneManager.getCurrentScene());
						}
						break;
					}
					case 1:
					{
						playerData.getProfile().getStats().onAdWatched();
						break;
					}
					case 2:
					{
						MissionCompletedScene popup = SceneManager.getScene(MissionCompletedScene.class);
						if (popup != null)
						{
							popup.startCountAnimation(bonus.getAmount());
						}

						break;
					}
					case 3:
					{
						MissionFailedPopup popup = SceneManager.getScene(MissionFailedPopup.class);
						if (popup != null)
						{
							popup.playCoinReward(bonus.getAmount());
						}
						break;
					}
					default:
					{
						break;
					}
				}
				// Cleared last, after the switch has read AdReward.Pending.type.
				AdReward.Pending.clear();
			}
		};

		AdManager.getInstance().setListener(adListener);

		// A server time above 0 counts as valid. For a signed-in player it triggers the same
		// countdown resync and upload as the 300 s timer.
		timeCallback = new Callback<Long>()
		{

			@Override
			public void onCallback(Long pOwner)
			{
				if (pOwner > 0)
				{
					GameData gameData = GameData.getInstance();
					if (gameData != null)
					{
						if (GameData.isSignedIn())
						{
							gameData.getCountDowns()
									.resync();
							SyncHelper.upload();
						}
					}
				}
			}
		};

		// Called right after timeCallback is set, because reloadTime returns early while it is
		// null.
		reloadTime();

		// The ids are keys, not positions. Ids 59, 68, 70, 72 and 73 have no file, and append
		// still stores out-of-order keys such as 65 before 63 correctly by key. Job 10 looks up
		// gun sound ids through Gun.getSoundId, so each gun's id needs an entry here.
		soundFiles = new SparseArray<String>();
		soundFiles.append(1, "glock_18.ogg");
		soundFiles.append(2, "smg.ogg");
		soundFiles.append(3, "shotgun.ogg");
		soundFiles.append(4, "rifle.ogg");
		soundFiles.append(5, "sniper.ogg");
		soundFiles.append(6, "mg.ogg");
		soundFiles.append(7, "gl.ogg");
		soundFiles.append(8, "ft.ogg");

		soundFiles.append(9, "zombie_breath_1.ogg");
		soundFiles.append(10, "zombie_breath_2.ogg");
		soundFiles.append(11, "brain_exploded.ogg");
		soundFiles.append(12, "zombie_attack_4.ogg");
		soundFiles.append(13, "victory.ogg");
		soundFiles.append(14, "token_drop.ogg");
		soundFiles.append(15, "switch_gun.ogg");
		soundFiles.append(16, "helicopter.ogg");
		soundFiles.append(17, "out_of_ammo.ogg");

		soundFiles.append(18, "zombie_attack_1.ogg");
		soundFiles.append(19, "zombie_die_1.ogg");
		soundFiles.append(20, "ak47.ogg");
		soundFiles.append(21, "hammer.ogg");
		soundFiles.append(22, "collect.ogg");
		soundFiles.append(23, "zombie_rise.ogg");

		soundFiles.append(24, "bazooka.ogg");
		soundFiles.append(25, "laser.ogg");
		soundFiles.append(26, "chainsaw.ogg");
		soundFiles.append(27, "cryo.ogg");
		soundFiles.append(28, "melee_1.ogg");
		soundFiles.append(29, "coin_drop.ogg");

		soundFiles.append(30, "heal.ogg");
		soundFiles.append(31, "switch_melee.ogg");
		soundFiles.append(32, "magnet.ogg");
		soundFiles.append(33, "speedboost.ogg");
		soundFiles.append(34, "zombie_die_3.ogg");
		soundFiles.append(35, "transform.ogg");
		soundFiles.append(36, "gali.ogg");
		soundFiles.append(37, "shell_1.ogg");
		soundFiles.append(38, "shell_2.ogg");
		soundFiles.append(39, "m4a1.ogg");

		soundFiles.append(40, "zombie_die_2.ogg");
		soundFiles.append(41, "mc_male_die.ogg");
		soundFiles.append(42, "obs_break.ogg");
		soundFiles.append(43, "mc_male_hurt_1.ogg");
		soundFiles.append(44, "mc_female_hurt_1.ogg");
		soundFiles.append(45, "knife_attack.ogg");
		soundFiles.append(46, "defeat.ogg");

		soundFiles.append(48, "tommy_gun.ogg");
		soundFiles.append(49, "dual_uzi.ogg");
		soundFiles.append(50, "dual_96g.ogg");
		soundFiles.append(51, "anaconda.ogg");

		soundFiles.append(54, "reload.ogg");
		soundFiles.append(55, "melee_2.ogg");
		soundFiles.append(56, "zombie_attack_2.ogg");
		soundFiles.append(57, "zombie_attack_3.ogg");
		soundFiles.append(58, "melee_3.ogg");

		soundFiles.append(60, "out_of_ammo_2.ogg");
		soundFiles.append(61, "ice_break.ogg");
		soundFiles.append(62, "mc_female_die.ogg");
		soundFiles.append(65, "zombie_breath_3.ogg");
		soundFiles.append(63, "frog.ogg");
		soundFiles.append(64, "vampire_flap.ogg");
		soundFiles.append(75, "land_1.ogg");
		soundFiles.append(76, "land_2.ogg");

		soundFiles.append(69, "bike_engine_01.ogg");
		soundFiles.append(71, "bike_engine_06.ogg");
		soundFiles.append(74, "bike_speedup.ogg");

		soundFiles.append(67, "boss_appear.ogg");

		soundFiles.append(52, "reward_receive.ogg");
		soundFiles.append(53, "buy_success.ogg");

		soundFiles.append(66, "slot_stop.ogg");

		soundFiles.append(47, "notification.ogg");

		soundFiles.append(0, "click.ogg");

		// Music 0, menu_theme.ogg, and music 1, ingame_theme.ogg, are the two ids that
		// onChangeScene chooses between.
		musicFiles = new SparseArray<String>();
		musicFiles.append(1, "ingame_theme.ogg");
		musicFiles.append(0, "menu_theme.ogg");


	}

}
