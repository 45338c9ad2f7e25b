/*
 * Shows a loading picture with a tip and a progress bar while a Task runs off the game thread,
 * then opens the garage scene. prepare picks the tip and stores the task, show starts a random
 * minimum display time of 3.5 to 4.5 seconds, and the first onManagedUpdate after prepare starts
 * the async job. When the job completes, setReady makes the bar climb to 100 over the time left,
 * and start2 then runs the multiplayer ready exchange. onLoadFinished and the job's onComplete
 * meet under the scene's lock, so whichever of them runs second calls switchToGameScene;
 * startForHandler records the peer's readiness in multiplayer.
 */
package com.zensarel.game.zombieage3.scene;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.os.AsyncTask;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.SpriteBarEntity;
import com.zensarel.game.fw.utils.ProgressAsyncTask;
import com.zensarel.game.fw.utils.ProgressTask;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.ProgressListener;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.Bike;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.datasaver.LoadingTipGroup;
import com.zensarel.game.zombieage3.datasaver.LoadingTipGroup.TipAnchor;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerState;
import com.zensarel.game.zombieage3.multiplayer.message.StateMessage;
import com.zensarel.game.zombieage3.utils.Country.Language;
import com.zensarel.game.zombieage3.utils.LoadingTip;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.Task;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.util.GLState;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;

/**
 * Suppresses lint's new-API check for the class, which calls AsyncTask.executeOnExecutor.
 */
@SuppressLint("NewApi")
public class LoadingScene extends BaseScene implements SceneCodes, ProgressListener
{
	/**
	 * Target the bar climbs to after setReady; the climb rate is computed against it.
	 */
	private static final int PERCENTAGE_FOR_GAME_ON_SELL = 100;
	
	/**
	 * Ready flags for both multiplayer peers. show clears them, start2 sets the local side's flag
	 * and startForHandler sets the peer's flag.
	 */
	public boolean clientReady;
	public boolean serverReady;
	/**
	 * Raw value last passed to setPercentage. It is not clamped, so a frame's climb can push it
	 * past 100 while the bar is drawn at 100.
	 */
	private float percentage;
	
	/**
	 * Group key of the picture now in the atlas. prepare reloads the picture only when a tip's key
	 * differs, ignoring case.
	 */
	private String loadingKey;
	/**
	 * Percent added per second in onManagedUpdate. It is zero except after setReady arrives before
	 * the minimum time has run out.
	 */
	private float percentPerSecond;
	/**
	 * Seconds left of the minimum display time. start2 sets it to -1, so the countdown stops and
	 * setReady computes no new rate.
	 */
	private float intendTime;
	
	private BitmapTextureAtlas textureAtlas;

	private AvatarSprite backgroundSprite;
	private SpriteBarEntity progressBar;
	private Text percentText;
	/**
	 * Bar percent last written to the label; -1 forces the next throttled check to rewrite it.
	 */
	private float lastProgress;
	/**
	 * Overlay sprites drawn over the picture in its local coordinates, one for each anchor point
	 * that has a matching region.
	 */
	private Array<Sprite> loadingSprites;
	/**
	 * Set by onLoadFinished when the bar finished before the async job; onComplete reads it under
	 * the same lock.
	 */
	private boolean readyToPlay;

	/**
	 * Synchronized with the block in the job's onComplete. If that block already ran, it left
	 * asyncJobFinished true and the scene switches now; otherwise readyToPlay tells onComplete to
	 * switch when it arrives.
	 */
	private synchronized void onLoadFinished()
	{
		Logger.log("LoadingScene::onLoadFinished() asyncJobFinished", asyncJobFinished);

		readyToPlay = false;

		if(asyncJobFinished)
		{
			switchToGameScene();
		}
		else
		{
			readyToPlay = true;
		}
	}

	public LoadingScene()
	{
		super(26);

		boolean isHighRes = RGame.getContext().getGameRef().isHdGraphicEnabled();

		/*------------------------------------*/
		// Create atlas
		int textureWidth = isHighRes ? 1024 : 512;
		// The atlas holds only the current loading picture: 1024 square with HD graphics, 512
		// otherwise. It is loaded once here and refilled by prepare.
		int textureHeight = isHighRes ? 1024 : 512;
		textureAtlas = new BitmapTextureAtlas(RGame.getContext().getTextureManager(), textureWidth, textureHeight, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureAtlas.load();

		// Starts with a 1x1 placeholder region from the atlas corner; prepare sets the real
		// picture region.
		backgroundSprite = new AvatarSprite(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT, TextureRegionFactory.extractFromTexture(textureAtlas, 0, 0, 1, 1), RGame.vbo)
		{
			// Draws the overlay sprites of the loading picture on top of it
			protected void onManagedDraw(GLState pGLState, Camera pCamera)
			{
				super.onManagedDraw(pGLState, pCamera);

				if(loadingSprites != null && loadingSprites.size > 0)
				{
					// Applying this sprite's translation places the overlay coordinates relative
					// to the picture; popping afterwards restores the matrix for the entities
					// drawn next.
					pGLState.pushModelViewGLMatrix();
					applyTranslation(pGLState);

					for(int i = 0; i < loadingSprites.size; i++)
					{
						Sprite sprite = loadingSprites.get(i);
						if(sprite != null)
						{
							sprite.onDraw(pGLState, pCamera);
						}
					}

					pGLState.popModelViewGLMatrix();
				}
			};
		};
		this.attachChild(backgroundSprite);

		RGame game = RGame.getContext();
		ITextureRegion border = TextureLoader.load(game, "game/loading_progressbar_border.png", true);
		ITextureRegion progress = TextureLoader.load(game, "game/loading_progressbar_runner.png", true);
		ITextureRegion background = TextureLoader.load(game, "game/loading_progressbar_bg.png", true);
		
		progressBar = SpriteBarEntity.createFromRegions(border, progress, progress, FontLoader.getFont("sfont60.fnt"), 0xffffff, this).addRegion(background, 0, 0);
		progressBar.setX((RGame.CAMERA_WIDTH - progressBar.getWidth()) * 0.5f);
		// Default placement, 27 scaled units above the bottom edge; prepare moves the bar once a
		// picture is known.
		progressBar.setY(RGame.CAMERA_HEIGHT - RGame.SCALE_FACTOR * 27 - progressBar.getHeight() * 0.5f);
		progressBar.setOrigin(0, 0);
		progressBar.setPositions(0, 0);

		// This text shows the loading tip; the percentage is drawn as the bar's label by
		// updatePercentageText.
		percentText = EntityFactory.createText("", 40, FontLoader.getFont("font80.fnt"), this);
		percentText.setX((RGame.CAMERA_WIDTH - percentText.getWidth()) * 0.5f);
		percentText.setY(RGame.SCALE_FACTOR * 27 - percentText.getHeight() * 0.5f);
		
		// Starting at 1 matches setPercentage's floor, where the bar is placed directly instead of
		// laid out.
		lastProgress = 1;
		
		setPercentage(lastProgress);
		updatePercentageText(lastProgress);
		
		loadingSprites = new Array<>();
	}

	/**
	 * Writes the percent, truncated to an integer, into the bar's label (57.9 shows 57). The
	 * horizontal offset in scaled units is 0 for TH, -4 for VI, -3.5 for RU and -2.5 for every
	 * other language.
	 */
	private void updatePercentageText(float percent)
	{
		float offsetX = 0;
		int langId = RGame.getContext().getGameRef().getLanguage().getId();
		if(langId == Language.TH.getId())
		{
			offsetX = 0 * RGame.SCALE_FACTOR;
		}
		else if(langId == Language.VI.getId())
		{
			offsetX = -4 * RGame.SCALE_FACTOR;
		}
		else if(langId == Language.RU.getId())
		{
			offsetX = -3.5f * RGame.SCALE_FACTOR;
		}
		else
		{
			offsetX = -2.5f * RGame.SCALE_FACTOR;
		}
		progressBar.setText(TextUtils.format(RES.percentage_display1, (int) percent), offsetX);
	}

	/**
	 * Does nothing, so a back request has no effect on this scene.
	 */
	@Override
	public void back()
	{

	}

	@Override
	public void show(boolean animated, Callback<Void> finishHandler)
	{
		clientReady = false;
		serverReady = false;

		// Resets the bar to the 1 percent floor, then jumps it to a random 5 to 10 percent head
		// start with setPositions, bypassing layout.
		percentPerSecond = 0;
		lastProgress = 1;
		setPercentage(lastProgress);
		updatePercentageText(lastProgress);
		
		percentage = MathUtils.random(5, 10);
		progressBar.setPositions(percentage, 0);
		updatePercentageText(percentage);

		// Timing state is reset for each run, and the minimum display time is drawn afresh.
		clearUpdateHandlers();
		timeIsOut = false;
		progressFinished = false;
		intendTime = MathUtils.random(3.5f, 4.5f);

		super.show(animated, finishHandler);
	}

	private boolean timeIsOut;
	private boolean progressFinished;

	/**
	 * Called when the real load completes. If the minimum time has run out, it finishes at once
	 * through start2. Otherwise the rate is set so the bar reaches 100 as the time runs out: at 40
	 * percent with 2 seconds left, the rate is 60 / 2 = 30 per second. At 100 or above, a rate of
	 * 100 per second makes the next frame call start2.
	 */
	public void setReady(boolean success)
	{
		Logger.log("LoadingScene::setReady() mIntendTimeIsOut", timeIsOut, "mIntendLoadingTime", intendTime, "getPercentage()", getPercentage());

		progressFinished = true;
		percentPerSecond = 0;
		if(timeIsOut)
		{
			start2();
		}
		else if(intendTime > 0)
		{
			if(getPercentage() < PERCENTAGE_FOR_GAME_ON_SELL)
			{
				percentPerSecond = (PERCENTAGE_FOR_GAME_ON_SELL - (getPercentage())) / intendTime;
			}
			else
			{
				percentPerSecond = 100;
			}
			Logger.log("LoadingScene::setReady() currentPercentage", getPercentage(), "mPercentAdd", percentPerSecond);
		}
	}

	/**
	 * Resets the handshake flags and asyncStarted, so the next update starts a job for this task.
	 * The tip is chosen from the mission id, the level index and the player level.
	 */
	public void prepare(Task task)
	{
		RGame.setCameraBounds(true);
		readyToPlay = false;
		asyncJobFinished = false;
		asyncStarted = false;

		int levelId = GameProgress.getInstance().getCurrentMission().getId();
		int levelIndex = GameProgress.getInstance().getLevelIndex();
		int playerLevel = GameData.getInstance().getLevel();
		Language language = RGame.getContext().getGameRef().getLanguage();
		LoadingTipGroup tipGroup = GameData.getInstance().getLoadingTips();
		LoadingTip tip = tipGroup.pickTip(levelId, levelIndex, playerLevel);
		TipAnchor anchor = tipGroup.findAnchor(tip, language);

		if(tip != null)
		{
			String key = tip.getGroupKey();
			// Reload the picture only when it changed
			if(loadingKey == null || !loadingKey.equalsIgnoreCase(key))
			{
				loadingKey = key;
				// Clearing the sources drops the previous picture, so the new one can go at the
				// atlas origin.
				textureAtlas.clearTextureAtlasSources();

				// Pictures with overlay sprites exist only in English
				boolean hasAnchor = anchor != null;

				TextureRegion region;
				try
				{
					// The asset is named <language code>_<key>.png under game/loading; the English
					// code is used whenever overlay anchors exist.
					String path = TextUtils.format("%sgame/loading/%s_%s.png", BitmapTextureAtlasTextureRegionFactory.getAssetBasePath(), (hasAnchor ? Language.EN : language).getCode(), key);
					region = BitmapTextureAtlasTextureRegionFactory.createFromSource(textureAtlas, AssetBitmapTextureAtlasSource.create(RGame.getContext().getAssets(), path), 0, 0);
				}
				catch(Exception e)
				{
					// Used when creating the localized region throws. An exception from this
					// English load is not caught here.
					String path = TextUtils.format("%sgame/loading/%s_%s.png", BitmapTextureAtlasTextureRegionFactory.getAssetBasePath(), Language.EN.getCode(), key);
					region = BitmapTextureAtlasTextureRegionFactory.createFromSource(textureAtlas, AssetBitmapTextureAtlasSource.create(RGame.getContext().getAssets(), path), 0, 0);
				}

				backgroundSprite.setRegion(region);
				backgroundSprite.setPosition(RGame.CAMERA_HALF_WIDTH - backgroundSprite.getWidth() * 0.5f, (RGame.CAMERA_HEIGHT - backgroundSprite.getHeight()) * 0.5f);

				loadingSprites.clear();
				if(hasAnchor)
				{
					PointF[] points = anchor.getPoints();
					if(points != null)
					{
						// Anchor points are halved without HD graphics, matching the half-size
						// atlas and picture.
						float scale;
						if(RGame.getContext().getGameRef().isHdGraphicEnabled())
						{
							scale = 1;
						}
						else
						{
							scale = 0.5f;
						}

						for(int i = 0; i < points.length; i++)
						{
							// Overlay regions are named <key>_<index>.png. A missing region skips
							// that index, and each remaining sprite keeps the point with its own
							// index.
							ITextureRegion partRegion = TextureLoader.getRegion(TextUtils.format("%s_%d.png", key, i));
							if(partRegion != null)
							{
								PointF point = points[i];
								Sprite sprite = new Sprite(point.x * scale, point.y * scale, partRegion, RGame.vbo);
								loadingSprites.add(sprite);
							}
						}
					}
				}
			}

			TextUtils.setText(percentText, tip.getText());
			percentText.setX((RGame.CAMERA_WIDTH - percentText.getWidth()) * 0.5f);
			// The bar is centered in the strip between the picture's bottom and the screen's
			// bottom, plus 1.5 scaled units, and the tip text is centered in the strip above the
			// picture. For example, with a screen 480 high and the picture's bottom at 420, the
			// bar's center is at (480 + 420) / 2 = 450, before the offset.
			progressBar.setY((RGame.CAMERA_HEIGHT + (backgroundSprite.getY() + backgroundSprite.getHeight())) * 0.5f - progressBar.getHeight() * 0.5f + RGame.SCALE_FACTOR * 1.5f);
			percentText.setY(backgroundSprite.getY() * 0.5f - percentText.getHeight() * 0.5f);
		}

		// With a null task, startAsyncLoad has nothing to run.
		readyCallback = task;
	}

	/**
	 * Starts above the 0.05 second threshold, so the first frame refreshes the label.
	 */
	private float elapsedTime = 1f;
	private Task readyCallback;
	private boolean asyncStarted;
	private boolean asyncJobFinished;

	private void start2()
	{
		// Ends the climb and the countdown; setting lastProgress to -1 forces a label refresh.
		intendTime = -1;
		percentPerSecond = 0;
		lastProgress = -1;

		// The server (mode 1) marks itself ready and the client (mode -1) does the same, each
		// sending state message 2 to the peer. Mode 0 proceeds alone; otherwise the scene proceeds
		// only when both flags are set, for example when the peer's startForHandler came first.
		if(MultiplayerState.mode == 1)
		{
			// server wait to client
			serverReady = true;
			Logger.log("LoadingScene::start() Server is ready! send to confirmt to client!!!!!");
			StateMessage msg = (StateMessage) MessageHub.getInstance().obtainMessage((byte) 18);
			msg.setState(2);
			MessageHub.getInstance().send(msg);
		}
		else if(MultiplayerState.mode == -1)
		{
			// client wait to server
			clientReady = true;
			Logger.log("LoadingScene::start() Client is ready! send to confirmt to server!!!!!");
			StateMessage msg = (StateMessage) MessageHub.getInstance().obtainMessage((byte) 18);
			msg.setState(2);
			MessageHub.getInstance().send(msg);
		}

		if(MultiplayerState.mode == 0 || (serverReady && clientReady))
		{
			Logger.log("LoadingScene::start() GO!!!!!!!!!!!!!!!!!!!!!!");
			onLoadFinished();
		}
	}

	/**
	 * Marks the peer as ready: the server marks the client and the client marks the server. It
	 * acts only when the minimum time has run out and the real load has finished. In that case
	 * both flags start the game, and a missing flag shows a toast and scene 17. If those
	 * conditions do not hold yet, start2 sees the peer's flag later.
	 */
	public void startForHandler()
	{
		lastProgress = -1;

		Logger.log("LoadingScene::startForHandler() - mIntendTimeIsOut = ", timeIsOut, " -- mRealProgressIsFinished = ", progressFinished, " -- ReadyClient = ", clientReady, " -- ReadyServer = ", serverReady);

		if(MultiplayerState.mode == 1)
		{
			clientReady = true;
			Logger.log("LoadingScene::startForHandler() Client is ready as well GO!!!!!");
		}
		else if(MultiplayerState.mode == -1)
		{
			serverReady = true;
			Logger.log("LoadingScene::startForHandler() Server is ready as well. GO!!!!!");
		}

		if(timeIsOut && progressFinished)
		{
			if(clientReady && serverReady)
			{
				setPercentage(100);
				onLoadFinished();
			}
			else
			{
				RGame.getContext().toastOnUIThread("Opps! Can't start the game!", 1);
				SceneManager.showScene(17);
			}
		}
	}

	/**
	 * Stores the raw value and draws at most 100. At or below 1, the bar is put at 1 with
	 * setPositions instead of layout: 0.4 shows 1, while 130 is stored but drawn as 100.
	 */
	@Override
	public void setPercentage(float percent)
	{
		Logger.log("LoadingScene::setPercentage() percentage", percent);
		
		percentage = percent;
		
		percent = Math.min(percent, 100);

		boolean needLayOut = true;

		if(percent <= 1)
		{
			percent = 1;
			needLayOut = false;
		}
		if(needLayOut)
		{
			progressBar.layout(percent, 0, false);
		}
		else
		{
			progressBar.setPositions(percent, 0);
		}
	}

	/**
	 * The animated flag is ignored; the value is always set directly.
	 */
	@Override
	public void setPercentageAnimated(float dummy, boolean animated)
	{
		setPercentage(dummy);
	}

	@Override
	public float getPercentage()
	{
		return percentage;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		// ---------- FIX CAMERA:
		Camera camera = RGame.getContext().getCamera();
		// Keeps the scene aligned to the camera's top-left each frame, so it stays on screen if
		// the camera has moved, and recenters the bar horizontally.
		float newX = camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f;
		float newY = camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f;
		setPosition(newX, newY);
		progressBar.setX((RGame.CAMERA_WIDTH - progressBar.getWidth()) * 0.5f);
		// -----------
		
		if(intendTime > 0)
		{
			// The countdown only records the time-out; start2 runs from setReady or from the climb
			// below.
			intendTime -= pSecondsElapsed;

			if(intendTime <= 0)
			{
				timeIsOut = true;
			}
		}

		// The climb rate is only nonzero between setReady and start2.
		if(percentPerSecond > 0)
		{
			setPercentage(getPercentage() + percentPerSecond * pSecondsElapsed);
			if(getPercentage() >= 100)
			{
				start2();
			}
		}

		elapsedTime += pSecondsElapsed;

		// The label refresh is throttled to once per 0.05 seconds and happens only when the bar's
		// percent changed.
		if(elapsedTime > 0.05f)
		{
			elapsedTime = 0;

			if(progressBar != null)
			{
				float progress = progressBar.getPercent();

				if(lastProgress != progress)
				{
					lastProgress = progress;
					updatePercentageText(progress);
				}
			}
		}
		// asyncStarted stays true even when no task was stored, so no job starts until prepare
		// clears it.
		if(!asyncStarted)
		{
			asyncStarted = true;
			startAsyncLoad();
		}

		super.onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * The job is created and executed from the UI thread as AsyncTask requires. The thread pool
	 * executor lets it run alongside other AsyncTasks instead of queueing behind them.
	 */
	private void startAsyncLoad()
	{
		if(readyCallback == null) return;

		// Captures the current task, so this job keeps calling it even if readyCallback changes
		// later.
		final Task task = readyCallback;

		RGame.getContext().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ProgressAsyncTask loader = new ProgressAsyncTask(LoadingScene.this);
				loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new ProgressTask[] {
						new ProgressTask()
						{
							@Override
							public void onComplete(ProgressListener result)
							{
								// The task's callback runs before setReady, so it completes before
								// the bar's final climb starts.
								if(task != null && task.getCallback() != null)
								{
									task.getCallback().onCallback(result);
								}

								// The real loading is done: the bar climbs to 100 over the time left.
								setReady(true);
								Logger.log("LoadingScene:: asyncTaskComplete readyToPlayGame", readyToPlay);

								// Mirror of onLoadFinished: switches now if the bar already
								// finished, otherwise leaves the flag for it.
								synchronized(LoadingScene.this)
								{
									asyncJobFinished = false;
									if(readyToPlay)
									{
										switchToGameScene();
									}
									else
									{
										asyncJobFinished = true;
									}
								}

							}

							@Override
							public void doWork(ProgressListener result)
							{
								if(task != null)
								{
									// The task performs the load with this scene as progress
									// listener. The garage is refreshed afterwards only when
									// neither SpecialModeScene nor HireBikeScene is active.
									task.run(result);
									
									GarageScene garageScene = SceneManager.getScene(GarageScene.class);
									if(garageScene != null)
									{
										if(!SpecialModeScene.isActive && !HireBikeScene.isActive)
										{
											garageScene.refreshAfterLoad();
										}
									}
								}								
							}
						}
				});
			}
		});
	}

	/**
	 * Shows 100, waits a random 1 to 2 seconds, then opens the garage. Clearing the modifiers
	 * first leaves only one delay pending when this is called again.
	 */
	private void switchToGameScene()
	{
		Logger.log("LoadingScene::switchToGameScene() readyToPlayGame", readyToPlay, "asyncJobFinished", asyncJobFinished);
		// Showing 100 percent
		setPercentage(100);

		clearEntityModifiers();

		float duration = MathUtils.random(1.0f, 2.0f);

		registerEntityModifier(new DelayModifier(duration, new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				GarageScene garageScene = SceneManager.getScene(GarageScene.class);
				if(garageScene != null)
				{
					GameProgress.getInstance().getCurrentMission();

					// Three routes: the special-mode popup over the garage, the hire-bike flow, or
					// a plain garage with its view reset.
					if(SpecialModeScene.isActive)
					{
						SceneManager.showScene(garageScene);
						SceneManager.getScene(SpecialModeScene.class).prepareMode().showOn(garageScene);
					}
					else if(HireBikeScene.isActive)
					{
						SceneManager.showScene(garageScene);

						Bike bike = GameData.getInstance().getBikeData().getSelectedBike();
						boolean showBoosterRmd = true;

						if(bike != null)
						{
							// MathUtils.random(100) returns 0 to 100 inclusive, so 0 to 40 (41 of
							// 101 values) keep the booster recommendation and the rest show the
							// hire-bike popup. Without a selected bike, the booster recommendation
							// is always shown.
							int chance = MathUtils.random(100);

							if(chance > 40)
							{
								showBoosterRmd = false;
							}
						}

						if(showBoosterRmd)
						{
							SceneManager.getScene(BoosterRecommendationScene.class).showQuest().showOn(garageScene);
						}
						else
						{
							SceneManager.getScene(HireBikeScene.class).setBike(bike).showOn(garageScene);
						}
					}
					else
					{
						garageScene.resetView(true);
						SceneManager.showScene(garageScene);
					}

				}
			}
		}));
	}
}
