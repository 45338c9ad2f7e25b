package com.zensarel.game.zombieage3.scene;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.SpriteBarEntity;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.ProgressAsyncTask;
import com.zensarel.game.fw.utils.ProgressListener;
import com.zensarel.game.fw.utils.ProgressTask;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.LoadTimer;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.utils.Country.Language;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.Task;

import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

@SuppressLint("NewApi")
public class ResourceLoadingScene extends BaseScene implements SceneCodes,
		ProgressListener {

	private SpriteBarEntity progressBar;
	private float updateTimer = 1;
	private float displayedPercentage = 0;

	public ResourceLoadingScene() {
		// 45 is the value of SceneCodes.SCENE_RESOURCE_LOADING.
		super(45);
		String str = "";
		ITextureRegion splash = TextureLoader.load(RGame.getContext(),
				"game/bg_home.png", true);
		// The background is scaled to the camera height while keeping its aspect ratio, then
		// centered horizontally; for example, a 1024x512 image on a 480-high camera becomes 960
		// wide.
		UncoloredSprite bg = new UncoloredSprite(0, 0, splash.getWidth()
				* RGame.CAMERA_HEIGHT / splash.getHeight(),
				RGame.CAMERA_HEIGHT, splash, RGame.vbo);
		bg.setX(RGame.CAMERA_HALF_WIDTH - bg.getWidth() * 0.5f);
		attachChild(bg);

		Language lg = RGame.getContext().getGameRef().getLanguage();
		RGame context = RGame.getContext();

		// load regions
		ITextureRegion barBorderRegion = TextureLoader.load(context,
				"game/loading_progressbar_border.png", true);
		ITextureRegion barRunnerRegion = TextureLoader.load(context,
				"game/loading_progressbar_runner.png", true);
		ITextureRegion barBgRegion = TextureLoader.load(context,
				"game/loading_progressbar_bg.png", true);
		
		Font font70;
		Font font80;
		// Chinese and Japanese fonts are built at runtime from the font/ asset folder. The
		// previous FontFactory base path is restored afterwards, so later loads are unaffected.
		if (lg == Language.CN || lg == Language.JP) {
			String oldPath = FontFactory.getAssetBasePath();
			FontFactory.setAssetBasePath("font/");
			
			float ui = 1f;
			// Without HD graphics the generated fonts are half size, for example 25 instead of 50.
			if (!RGame.getContext().getGameRef().isHdGraphicEnabled()) {
				ui = 0.5f;
			}
			
			Font f1 = FontLoader.createFont(
					"font50.fnt",
					50 * ui, lg);
			LoadTimer.mark("font50");
			Font f2 = FontLoader.createFont(
					"font60.fnt",
					60 * ui, lg);
			LoadTimer.mark("font60");
			Font f4 = FontLoader.createFont(
					"font80.fnt",
					80 * ui, lg);
			LoadTimer.mark("font80");

			FontLoader.createStrokeFont(
					"sfont50.fnt", f1,
					3 * RGame.SCALE_FACTOR, 3 * RGame.SCALE_FACTOR);
			LoadTimer.mark("sfont50");
			// font70 actually holds the stroked 60-size font and font80 the stroked 80-size one;
			// both branches fill these two variables.
			font70 = FontLoader.createStrokeFont(
					"sfont60.fnt", f2,
					3 * RGame.SCALE_FACTOR, 3 * RGame.SCALE_FACTOR);
			LoadTimer.mark("sfont60");
			font80 = FontLoader.createStrokeFont(
					"sfont80.fnt", f4,
					4 * RGame.SCALE_FACTOR, 4 * RGame.SCALE_FACTOR);
			LoadTimer.mark("sfont80");
			
			FontFactory.setAssetBasePath(oldPath);

		} else {
			font70 = FontLoader.loadBitmapFont("sfont60.fnt", lg);
			font80 = FontLoader.loadBitmapFont("ssfont80.fnt", lg);
		}

		// The runner region is passed twice and the caption uses font70 in white. The bar is then
		// centered horizontally near the camera's bottom edge and starts at 0.
		progressBar = SpriteBarEntity.createFromRegions(barBorderRegion,
				barRunnerRegion, barRunnerRegion, font70, 0xFFFFFF, this)
				.addRegion(barBgRegion, 0, 0);
		progressBar.setX((RGame.CAMERA_WIDTH - progressBar.getWidth()) * 0.5f);
		progressBar.setY(RGame.CAMERA_HEIGHT - 27f * RGame.SCALE_FACTOR
				- progressBar.getHeight() * 0.5f);
		progressBar.setOrigin(0, 0);
		progressBar.setPositions(0, 0);

		Text loading = EntityFactory.createText(RES.highscore_loading, font80,
				this);
		int languageIndex = RGame.getContext().getGameRef().getLanguage().getId();
		// The gap between the label and the bar depends on the language: 10 scaled units for Thai
		// and the default, 27 for Vietnamese and 15 for Russian.
		if (languageIndex == Language.TH.getId()) {
			loading.setPosition((RGame.CAMERA_WIDTH - loading.getWidth()) * 0.5f,
					progressBar.getY() - loading.getHeight() - 10f * RGame.SCALE_FACTOR);
		} else if (languageIndex == Language.VI.getId()) {
			
			loading.setPosition((RGame.CAMERA_WIDTH - loading.getWidth()) * 0.5f,
					progressBar.getY() - loading.getHeight() - 27f * RGame.SCALE_FACTOR);
		} else if (languageIndex == Language.RU.getId()) {
			loading.setPosition((RGame.CAMERA_WIDTH - loading.getWidth()) * 0.5f,
					progressBar.getY() - loading.getHeight() - 15f * RGame.SCALE_FACTOR);
		} else {
			
			loading.setPosition((RGame.CAMERA_WIDTH - loading.getWidth()) * 0.5f,
					progressBar.getY() - loading.getHeight() - 10f * RGame.SCALE_FACTOR);
		}
		
		// Starts the bar at 1, the lowest value setPercentage allows, placed without animation.
		displayedPercentage = 1;

		setPercentage(displayedPercentage);
		updatePercentageText(displayedPercentage);

		
		float ui = RGame.SCALE_FACTOR;

		RGame ctx = RGame.getContext();
		
		String verName = str;
		// Any failure reading the package version leaves verName empty, and an empty or null name
		// skips the version text entirely.
		try {
			verName = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		
		if (verName != null && verName.length() > 0) {
			Text txtV = EntityFactory.createText("v", FontLoader.loadBitmapFont("sfont50.fnt", lg),
					this);
			
			Text txtVer = EntityFactory.createText(verName, font70,
					this);
			
			txtV.setPosition(15f * ui, RGame.CAMERA_HEIGHT - txtV.getHeight() - 10f * ui);
			// The version number is drawn right after the "v" prefix, and both use the same
			// 10-unit vertical margin.
			txtVer.setPosition(txtV.getX() + txtV.getWidth(), RGame.CAMERA_HEIGHT - txtVer.getHeight() - 10f * ui);
		}

		String copyRight = ctx.getGameRef().getCopyright();
		if (copyRight == null) {
			copyRight = str;
		}
		
		Text txtCopyRight = EntityFactory.createText(copyRight, font70,
				this);
		txtCopyRight.setPosition(RGame.CAMERA_WIDTH - txtCopyRight.getWidth() - 15f * ui, RGame.CAMERA_HEIGHT - txtCopyRight.getHeight() - 10f * ui);
		
		// Set above 0.05 so that the first onManagedUpdate refreshes the caption straight away.
		updateTimer = 1;
	}

	/**
	 * The caption is the percentage truncated to an int (57.9 shows as 57), raised or lowered by a
	 * per-language offset: 0 for Thai, -4 for Vietnamese, -3 for Russian and -2.5 otherwise, all
	 * scaled.
	 */
	private void updatePercentageText(float percent) {
		int languageIndex = RGame.getContext().getGameRef().getLanguage().getId();
		float y = 0; 
		if (languageIndex == Language.TH.getId()) {
			y = 0;
		} else if (languageIndex == Language.VI.getId()) {
			y = -4f * RGame.SCALE_FACTOR;
		} else if (languageIndex == Language.RU.getId()) {
			y = -3f * RGame.SCALE_FACTOR;
		} else {
			y = -2.5f * RGame.SCALE_FACTOR;
		}
		
		progressBar.setText(
				TextUtils.format(RES.percentage_display1, (int) percent),
				y);
	}

	public void startLoading(final Task task) {
		// -1 differs from every value in the 1..100 range that setPercentage writes, so the next
		// poll in onManagedUpdate rewrites the caption.
		displayedPercentage = -1;
		// The ProgressAsyncTask is created and started from the UI thread.
		RGame.getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressAsyncTask mb = new ProgressAsyncTask(com.zensarel.game.zombieage3.scene.ResourceLoadingScene.this);
				mb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new ProgressTask() {

							@Override
							public void onComplete(ProgressListener res) {
								// On completion the bar is forced to 100 and the caption updated
								// to match before the task's callback receives this listener; a
								// null task or callback is skipped.
								res.setPercentage(100);
								updatePercentageText(100);

								if (task != null && task.getCallback() != null) {
									task.getCallback().onCallback(res);
								}
							}

							@Override
							public void doWork(ProgressListener res) {
								// The bar is reset first and setPercentage raises 0 to 1, so the
								// caption shows 0 until the next poll compares -1 with 1 and
								// rewrites it.
								res.setPercentage(0);
								updatePercentageText(0);

								if (task != null) {
									task.run(res);
								}
							}

						});
			}
		});
	}


	@Override
	public void setPercentage(float percentage) {
		Logger.log("ResourceLoadingScene::setPercentage() percentage",
				percentage);
		boolean animation = true;
		// Values are clamped to 1..100, and only values strictly between the bounds animate: 150
		// jumps to 100, 0 jumps to 1, and 42 animates through layout.
		if (percentage >= 100) {
			percentage = 100;
			animation = false;
		}
		
		if (percentage <= 1) {
			percentage = 1;
			animation = false;
		}

		if (animation) {
			progressBar.layout(percentage, 0, false);
		} else {
			progressBar.setPositions(percentage, 0);
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		updateTimer += pSecondsElapsed;
		// About every 0.05 s the bar's current percent is compared with the caption's value, and
		// the caption is rewritten only when they differ, so it follows an animating bar.
		if (updateTimer > 0.05f) {
			updateTimer = 0;
			if (progressBar != null) {
				float per1 = progressBar.getPercent();
				if (displayedPercentage != per1) {
					displayedPercentage = per1;
					updatePercentageText(per1);
				}
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	@Override
	public void setPercentageAnimated(float percentage, boolean layoutAnim) {
		// Unlike setPercentage, this neither clamps nor animates, and layoutAnim is ignored.
		progressBar.setPositions(percentage, 0);
	}

	@Override
	public float getPercentage() {
		return progressBar.getPercent();
	}
}
