package com.zensarel.game.zombieage3.scene;

import android.view.KeyEvent;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.zombieage3.actor.Constants;
import com.zensarel.game.zombieage3.actor.GameActor;
import com.zensarel.game.zombieage3.actor.PlayerBike;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.data.Inventory;
import com.zensarel.game.zombieage3.data.Mission;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.data.item.Item;
import com.zensarel.game.zombieage3.datasaver.TutorialProgress;
import com.zensarel.game.zombieage3.gui.CardSlot;
import com.zensarel.game.zombieage3.gui.CountBadge;
import com.zensarel.game.zombieage3.handler.BaseMission;
import com.zensarel.game.zombieage3.handler.HandlerHolder;
import com.zensarel.game.zombieage3.handler.Road;
import com.zensarel.game.zombieage3.handler.mission.BikeRacingMission;
import com.zensarel.game.zombieage3.handler.mission.MissionHandler;
import com.zensarel.game.zombieage3.pool.ActorPool;
import com.zensarel.game.zombieage3.pool.EffectPool;
import com.zensarel.game.zombieage3.pool.FloatTextPool;
import com.zensarel.game.zombieage3.pool.HeartPool;
import com.zensarel.game.zombieage3.pool.ItemPool;
import com.zensarel.game.zombieage3.pool.Pools;
import com.zensarel.game.zombieage3.pool.ProjectilePool;
import com.zensarel.game.zombieage3.pool.SpawnerPool;
import com.zensarel.game.zombieage3.pool.TutorialOverlay;
import com.zensarel.game.zombieage3.pool.ZombiePiecePool;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.LoginPrompts;
import com.zensarel.game.zombieage3.utils.PromotionManager;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import com.badlogic.gdx.utils.Array;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * The mission being played (scene 10): the player's bike and the zombies on the road under the
 * top bar, with the run's time, distance and chase warning. Each frame the mission spawns and moves
 * the zombies, the player moves (stick, d-pad or a drag) and, while shooting (A or a touch), the
 * equipped gun hits the nearest zombie ahead on screen. The run is won once it has done what the
 * chosen mission asks (kills, seconds or a race's metres); when the player dies a revive is offered
 * once, then the run is lost. Out of a run the scene waits with the play button; back pauses a run,
 * or else goes to the map.
 */
public class GarageScene extends BaseHudScene implements BaseMission.Hud, IOnSceneTouchListener {

	/** Units a second the bike moves at full stick. */
	private static final float SPEED = 300 * RGame.SCALE_FACTOR;

	private Entity layer;
	private Entity radar;
	private PlayerBike player;
	private BaseMission mission;
	private Text timerText;
	private Text distanceText;
	private Text warningText;
	CardSlot[] boostSlots;
	private float time;
	private float fireTimer;
	private float moveX;
	private float moveY;
	private float touchX;
	private float touchY;
	private boolean shooting;
	private boolean playing;
	private boolean paused;
	private boolean inputEnabled;
	private boolean reviveOffered;

	public GarageScene() {
		super(10);
		setBackScene(17);
	}

	@Override
	protected void initContent() {
		timerText = EntityFactory.createText("00:00", 10, FontLoader.getFont("sfont60.fnt"), this);
		timerText.setPosition(RGame.CAMERA_HALF_WIDTH - timerText.getWidth() / 2, 90 * RGame.SCALE_FACTOR);
		distanceText = EntityFactory.createText("", 10, FontLoader.getFont("sfont60.fnt"), this);
		distanceText.setPosition(timerText.getX(), timerText.getY() + timerText.getHeight());
		warningText = EntityFactory.createText(RES.first_warning, FontLoader.getFont("sfont60.fnt"), this);
		warningText.setPosition(RGame.CAMERA_HALF_WIDTH - warningText.getWidth() / 2, RGame.CAMERA_HALF_HEIGHT);
		secondaryButton = EntityFactory.createButton("b_play.png", "b_play_hold.png", this, this, this);
		secondaryButton.setPosition(RGame.CAMERA_WIDTH - secondaryButton.getWidth() - 24 * RGame.SCALE_FACTOR,
				RGame.CAMERA_HEIGHT - secondaryButton.getHeight() - 6 * RGame.SCALE_FACTOR);
		// The equipped boosts, one button each along the bottom: a tap uses one, or offers a video
		// for one when none is left.
		boostSlots = new CardSlot[Inventory.SLOTS];
		for (int i = 0; i < boostSlots.length; i++) {
			CardSlot slot = boostSlots[i] = EntityFactory.createActionButton("i_b_0.png", "i_b_0.png", this, this, this);
			slot.setPosition(RGame.CAMERA_HALF_WIDTH - slot.getWidth() / 2 + (i - 1) * (slot.getWidth() + 12 * RGame.SCALE_FACTOR),
					RGame.CAMERA_HEIGHT - slot.getHeight() - 12 * RGame.SCALE_FACTOR);
			slot.setBadge(slot.getWidth() * 0.6f, -slot.getHeight() * 0.2f, CountBadge.createBadge("notification.png", FontLoader.getFont("font40.fnt"), 0, null));
		}
		setOnSceneTouchListener(this);
	}

	/**
	 * Shows each boost slot with its equipped item and how many are left, or hides it when empty.
	 */
	private void updateBoostSlots() {
		Item[] boosts = GameData.getInstance().getInventory().getEquippedBoosts();
		for (int i = 0; i < boostSlots.length; i++) {
			boostSlots[i].setVisible(boosts[i] != null);
			boostSlots[i].setEnabled(boosts[i] != null);
			if (boosts[i] != null) {
				ITextureRegion icon = TextureLoader.getRegion("i_b_" + boosts[i].getIconName() + ".png");
				boostSlots[i].setTextures(icon, icon);
				boostSlots[i].setBadgeCount(boosts[i].getQuantity());
			}
		}
	}

	/**
	 * Makes the pools and the player for the runs to come; each run makes its road.
	 */
	public void prepare() {
		if (layer != null) {
			layer.detachSelf();
			radar.detachSelf();
		}
		attachChild(layer = new Entity());
		player = new PlayerBike(100 * RGame.SCALE_FACTOR, Constants.ROAD_Y, 100);
		layer.attachChild(player);
		// The radar shows the screen at a quarter of its size under the time.
		attachChild(radar = new Entity(RGame.CAMERA_HALF_WIDTH * 3 / 4, 150 * RGame.SCALE_FACTOR));
		ActorPool.create(layer).setRadar(radar);
		EffectPool.create(layer);
		FloatTextPool.create(layer);
		HeartPool.create(layer);
		ItemPool.create(layer);
		ProjectilePool.create(layer);
		SpawnerPool.create(layer);
		ZombiePiecePool.create(layer);
		TutorialOverlay.attachNew(layer);
	}

	/**
	 * The loaded mission gets a new road and pools, and its run waits for the play button.
	 */
	public void refreshAfterLoad() {
		prepare();
		resetView(false);
	}

	/**
	 * A new run starts at once.
	 */
	@Override
	public void reset() {
		resetView(true);
	}

	/**
	 * Sets up a new run of the current mission (racing or on foot), started when playing.
	 */
	public void resetView(boolean playing) {
		if (layer == null) {
			prepare();
		}
		Mission current = GameProgress.getInstance().getCurrentMission();
		mission = Mission.isRacingType(current.getType()) ? new BikeRacingMission() : new MissionHandler(current.getType());
		// A race rides on to its distance with the road scrolling under the player; a mission on
		// foot keeps to the screen.
		Pools.create(player, null, new Road(0, mission instanceof BikeRacingMission ? Float.MAX_VALUE : RGame.CAMERA_WIDTH));
		player.prepare();
		layer.setX(0);
		HandlerHolder.create(mission);
		mission.setHud(this);
		ActorPool.getInstance().clearAll();
		player.setPosition(100 * RGame.SCALE_FACTOR, Constants.ROAD_Y);
		revive();
		mission.reset();
		LoginPrompts.reset();
		// A run that the map's mission screen started and that never went is the map's, whichever
		// Play sets it going: a race waits here for its Play, and so does one that found no life.
		GameProgress progress = GameProgress.getInstance();
		progress.startRun(SceneManager.getCurrentScene() == this && !HireBikeScene.isActive
				&& (progress.isFromGarage() || this.playing || time > 0));
		time = 0;
		reviveOffered = paused = false;
		// The run starts standing: a key let go under a screen over the last run never came here.
		setInputEnabled(true);
		setDistanceText("");
		setWarningVisible(false);
		updateBoostSlots();
		setPlaying(playing && GameProgress.getInstance().playRun());
	}

	/**
	 * Shows this scene with a new run, started when playing.
	 */
	public void enter(boolean playing) {
		SceneManager.showScene(this);
		resetView(playing);
	}

	/**
	 * After a won run: one the garage started is followed by the next (started when playing), one
	 * from the map goes back to the map.
	 */
	public void refresh(boolean playing) {
		refreshAll();
		if (GameProgress.getInstance().isFromGarage()) {
			resetView(playing);
		} else {
			SceneManager.showScene(17);
		}
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
		secondaryButton.setVisible(!playing);
		secondaryButton.setEnabled(!playing);
		shooting = false;
		if (playing) {
			mission.resume();
		} else {
			mission.pause();
			ActorPool.getInstance().clearAll();
		}
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		if (paused) {
			mission.pause();
		} else if (playing) {
			// The run goes on standing: a key let go under the screen over it never came here.
			setInputEnabled(true);
			mission.resume();
		}
	}

	public void setInputEnabled(boolean enabled) {
		inputEnabled = enabled;
		shooting = false;
		moveX = moveY = 0;
	}

	/**
	 * On the first launch the run starts with the shooting hint.
	 */
	public void setFirstLaunch(boolean firstLaunch) {
		if (firstLaunch) {
			TutorialOverlay.getInstance().showMessageRight(true, 0, RES.tutorial_text_part2[1], this);
		}
	}

	public GarageScene getHud() {
		return this;
	}

	public GarageScene getControls() {
		return this;
	}

	public GarageScene getGarageState() {
		return this;
	}

	public GarageScene getGarageView() {
		return this;
	}

	public PlayerBike getPlayer() {
		return player;
	}

	public Text getTimerText() {
		return timerText;
	}

	@Override
	public void setDistanceText(String text) {
		distanceText.setText(text);
	}

	@Override
	public void setWarningVisible(boolean visible) {
		warningText.setVisible(visible);
	}

	/**
	 * Puts the item to work on the player (free: it was paid for otherwise).
	 */
	public void showItem(Item item, boolean free) {
		player.useItem(item, free);
		GameProgress.getInstance().addBoost();
	}

	/**
	 * The revive was paid for (by a video or cash): the rewards are given and the run goes on.
	 */
	public void giveRewards(Array<QuestReward> rewards, int currencyType) {
		GameData.getInstance().applyRewards(rewards, true);
		revive();
		setPaused(false);
	}

	/**
	 * The revive offer was turned down: the run is lost.
	 */
	public void onReviveCancelled(int playerIndex, boolean animate) {
		finish(false);
	}

	private void revive() {
		player.useItem(GameData.getInstance().getItemCatalog().getItem(3), true);
	}

	private void finish(boolean won) {
		if (won && !GameData.getInstance().hasPlayedBefore()) {
			// The tutorial mission is won: its hint goes and the map's tutorial comes next.
			TutorialOverlay.getInstance().getBox().setVisible(false);
			GameData.getInstance().getTutorialProgress().setStepState(TutorialProgress.MAP_STEP, false);
		}
		setPlaying(false);
		PromotionManager.getInstance().setLastGameWon(won);
		GameProgress.getInstance().finishRun(won);
		if (won) {
			SceneManager.getScene(MissionCompletedScene.class).showWatchButton(AdManager.getInstance().hasLoadedAd());
		} else {
			SceneManager.getScene(MissionFailedPopup.class).setVideoVisible(AdManager.getInstance().hasLoadedAd());
		}
		SceneManager.getSceneById(won ? 16 : 15).showOn(this);
	}

	@Override
	public void back() {
		if (playing) {
			SceneManager.getSceneById(14).showOn(this);
		} else {
			SceneManager.showScene(17);
		}
	}

	@Override
	public void onClick(UiButton control) {
		super.onClick(control);
		if (control == secondaryButton && !GameData.getInstance().getProfile().getEnergy().isEmpty()) {
			resetView(true);
		}
		Item[] boosts = GameData.getInstance().getInventory().getEquippedBoosts();
		for (int i = 0; i < boostSlots.length; i++) {
			if (control != boostSlots[i] || !playing) {
				continue;
			}
			if (boosts[i].getQuantity() > 0) {
				showItem(boosts[i], false);
				updateBoostSlots();
			} else {
				SceneManager.getScene(WatchVideoBoosterScene.class).setItem(boosts[i].getId()).showOn(this);
			}
		}
	}

	/**
	 * A gamepad key: A shoots, the d-pad moves, B and START pause.
	 */
	public boolean onKey(int keyCode, boolean down) {
		if (!inputEnabled) {
			return false;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BUTTON_A:
			shooting = down;
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			moveX = down ? keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1 : 0;
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			moveY = down ? keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1 : 0;
			return true;
		case KeyEvent.KEYCODE_BUTTON_B:
		case KeyEvent.KEYCODE_BUTTON_START:
			if (down) {
				back();
			}
			return true;
		}
		return false;
	}

	/**
	 * The left stick: active at an angle (radians), or back at rest.
	 */
	public void onJoystick(boolean active, float angle) {
		moveX = inputEnabled && active ? (float) Math.cos(angle) : 0;
		moveY = inputEnabled && active ? (float) Math.sin(angle) : 0;
	}

	/**
	 * A touch shoots; dragging it moves the player along.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
		if (!inputEnabled || !playing) {
			return false;
		}
		if (event.isActionMove()) {
			movePlayer(event.getX() - touchX, event.getY() - touchY);
		}
		touchX = event.getX();
		touchY = event.getY();
		shooting = !event.isActionUp() && !event.isActionCancel();
		return true;
	}

	private void movePlayer(float dx, float dy) {
		Road road = Pools.getInstance().getLevel();
		player.setPosition(Math.max(road.getMinX(), Math.min(road.getMaxX(), player.getX() + dx)),
				Math.max(Constants.MIN_Y, Math.min(Constants.MAX_Y, player.getY() + dy)));
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!playing || paused || hasChildScene()) {
			return;
		}
		mission.onUpdate(pSecondsElapsed);
		radar.setVisible(player.isRadarActive());
		time += pSecondsElapsed;
		timerText.setText(TimeUtils.formatTime((long) (time * 1000)));
		// A race rides at its speed tier, which a nitro raises while it works.
		float speed = mission instanceof BikeRacingMission ? SPEED * mission.getSpeedTier() / 4 : SPEED;
		movePlayer(moveX * speed * pSecondsElapsed, moveY * SPEED * pSecondsElapsed);
		if (mission instanceof BikeRacingMission) {
			// The view follows the rider; zombies left behind it are past the left bound.
			layer.setX(Math.min(0, 100 * RGame.SCALE_FACTOR - player.getX()));
			MissionHandler.leftBound = -layer.getX();
		}
		fireTimer -= pSecondsElapsed;
		if (shooting && fireTimer <= 0) {
			shoot();
		}
		if (player.isDead()) {
			if (reviveOffered) {
				finish(false);
				return;
			}
			reviveOffered = true;
			BaseScene offer = AdManager.getInstance().hasLoadedAd()
					? SceneManager.getScene(SecondChanceScene.class).prepareRevive(0)
					: SceneManager.getScene(SaveDialog.class).prepareSave(0);
			offer.showOn(this);
		} else if (GameProgress.getInstance().getCurrentMission().isCompleted(LoginPrompts.getKills(), time)) {
			finish(true);
		}
	}

	/**
	 * One shot of the first equipped gun at the nearest living zombie ahead of the player on screen.
	 */
	private void shoot() {
		Gun gun = GameData.getInstance().getInventory().getEquippedGun(0);
		fireTimer = 10f / gun.getFireRateAt(gun.getLevel());
		GameProgress.getInstance().addShot();
		GameActor target = null;
		for (GameActor zombie : ActorPool.getInstance().getActiveActors()) {
			if (!zombie.isDead() && zombie.getX() >= player.getX() && zombie.getX() + layer.getX() <= RGame.CAMERA_WIDTH
					&& (target == null || zombie.getX() < target.getX())) {
				target = zombie;
			}
		}
		if (target != null) {
			target.takeShot(gun.getDamageAt(gun.getLevel()), 10, 1, 0, 0, 0.1f, 0, false, 0);
		}
	}
}
