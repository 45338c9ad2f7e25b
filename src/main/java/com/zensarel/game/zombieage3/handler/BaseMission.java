package com.zensarel.game.zombieage3.handler;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.actor.GameActor;
import com.zensarel.game.zombieage3.actor.PlayerBike;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.LevelManager;
import com.zensarel.game.zombieage3.dataparse.EventInfo;
import com.zensarel.game.zombieage3.pool.ActorPool;
import com.zensarel.game.zombieage3.pool.Pools;
import com.zensarel.game.zombieage3.sprite.Obstacle;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * A mission being played, advanced every frame once registered: on the first frame it starts,
 * then it spawns zombies, runs its logic and reports its progress until the player is dead.
 * Every DIFFICULTY_PERIOD seconds it gets harder. The spawn table holds the chance of each of the
 * 8 zombie kinds; while a collect event or a kill event of kinds 200 to 204 runs (not the boss
 * week), one spawn in EVENT_SHARE is its zombie.
 */
public class BaseMission implements IUpdateHandler {

	/**
	 * The in-mission display a mission writes to.
	 */
	public interface Hud {
		void setDistanceText(String text);

		void setWarningVisible(boolean visible);
	}

	/**
	 * Rows of spawn chances, from easy to hard.
	 */
	public static class WaveTable {
		private final int[][] rows;

		public WaveTable(int[][] rows) {
			this.rows = rows;
		}

		public int getRowCount() {
			return rows.length;
		}

		public int[] getRow(int index) {
			return rows[index];
		}
	}

	public static final float DIFFICULTY_PERIOD = 20;
	private static final int EVENT_SHARE = 5;

	public static int[] spawnTable = new int[8];
	public static int[] spawnSnapshot = new int[8];

	private final int id;
	protected PlayerBike player;
	protected Hud hud;
	protected Road road;
	protected WaveTable waveTable = new WaveTable(new int[][] { { 100, 0, 0, 0, 0, 0, 0, 0 },
			{ 70, 30, 0, 0, 0, 0, 0, 0 }, { 50, 30, 20, 0, 0, 0, 0, 0 }, { 40, 25, 20, 15, 0, 0, 0, 0 },
			{ 30, 25, 20, 15, 10, 0, 0, 0 }, { 25, 20, 20, 15, 10, 10, 0, 0 }, { 20, 20, 15, 15, 10, 10, 10, 0 },
			{ 20, 15, 15, 15, 10, 10, 10, 5 } });
	protected float distance;
	protected int wave;
	protected float waveTimer;
	protected float wavePeriod;
	protected float lastX;
	protected boolean closeChase;
	protected float intervalTimer;
	protected float zombieTimer;
	protected float zombieInterval;
	protected int chaseRow;
	protected int chaseIndex;
	protected int chaseEnd;
	protected float spawnRate;
	protected int chaserChance;
	protected int spawnedCount;
	protected int speedTier;
	protected int spawnTier;
	protected int level;
	protected int laneIndex;
	protected boolean finished;
	protected boolean enabled;
	protected int phase;
	protected int difficultyStep;
	protected float[] speedLimits = new float[6];
	protected int totalItems;
	protected int maxIndex;
	private boolean started;
	private boolean paused;
	private float difficultyTimer;
	private int progress;
	private int escaped;
	private int chasersKilled;

	public BaseMission(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * How fast a race rides: tier 4 is the bike's full speed, each tier a quarter of it.
	 */
	public int getSpeedTier() {
		return speedTier;
	}

	/**
	 * Percent done.
	 */
	public float getProgress() {
		return progress;
	}

	public int getDifficulty() {
		return difficultyStep + 1;
	}

	public boolean isPaused() {
		return paused;
	}

	public void pause() {
		paused = true;
	}

	/**
	 * Goes on after a pause, or after the player's death once revived.
	 */
	public void resume() {
		paused = finished = false;
	}

	public void setHud(Hud hud) {
		this.hud = hud;
	}

	/**
	 * A zombie got past the player's side of the field.
	 */
	public void onZombieEscaped() {
		escaped++;
	}

	public void onChaserKilled() {
		chasersKilled++;
	}

	@Override
	public void onUpdate(float delta) {
		if (finished) {
			return;
		}
		if (paused) {
			onPaused(delta);
			return;
		}
		if (!started) {
			started = true;
			onStarted(delta);
			updateDifficulty();
		}
		difficultyTimer += delta;
		if (difficultyTimer >= DIFFICULTY_PERIOD) {
			difficultyTimer = 0;
			maxIndex++;
			updateDifficulty();
		}
		updateSpawning(delta);
		onLogic(delta);
		progress = updateProgress();
		onAfterUpdate(delta);
		if (player != null && player.isDead()) {
			finished = true;
			onEnded();
		}
	}

	@Override
	public void reset() {
		onReset();
	}

	/**
	 * Back to the start, on the player and road of Pools, at the level being played.
	 */
	public void onReset() {
		player = Pools.getInstance().getPlayer();
		road = Pools.getInstance().getLevel();
		level = LevelManager.getInstance().getLevelIndex();
		started = paused = finished = false;
		enabled = true;
		distance = lastX = waveTimer = intervalTimer = zombieTimer = difficultyTimer = 0;
		wave = spawnedCount = maxIndex = progress = escaped = chasersKilled = 0;
	}

	/**
	 * No zombie spawns until the table is filled again.
	 */
	public void resetSpawns() {
		for (int i = 0; i < spawnTable.length; i++) {
			spawnTable[i] = 0;
		}
	}

	/**
	 * A zombie of a kind drawn from the spawn table, on a random lane ahead of the player, or null
	 * when the table is empty. Now and then it is the running event's zombie instead: the event's
	 * kind for a kill event of kinds 200 to 204, the Halloween zombie (200), which drops its
	 * candies, for the collect event.
	 */
	public GameActor spawnZombie2() {
		int total = 0;
		for (int chance : spawnTable) {
			total += chance;
		}
		if (total <= 0) {
			return null;
		}
		int roll = MathUtils.random(total - 1);
		int type = 0;
		while (roll >= spawnTable[type]) {
			roll -= spawnTable[type++];
		}
		EventInfo event = GameData.getInstance().getEvents().getCurrentEvent().getInfo();
		if ((event.getType() == 42 || (event.getId() >= 200 && event.getId() <= 204))
				&& MathUtils.random(EVENT_SHARE - 1) == 0) {
			type = event.getType() == 42 ? 200 : event.getId();
		}
		laneIndex = MathUtils.random(Obstacle.LANE_Y.length - 1);
		GameActor zombie = ActorPool.getInstance().spawnZombie(type, spawnTier, level, laneIndex, -1);
		if (zombie != null) {
			zombie.activate();
		}
		return zombie;
	}

	/**
	 * Fills the spawn table from the wave table's row for the present difficulty (maxIndex).
	 */
	public void updateDifficulty() {
		int[] row = waveTable.getRow(Math.min(maxIndex, waveTable.getRowCount() - 1));
		System.arraycopy(row, 0, spawnTable, 0, spawnTable.length);
	}

	/**
	 * Percent done.
	 */
	public int updateProgress() {
		return 0;
	}

	public void onStarted(float delta) {
	}

	/**
	 * A zombie every zombieInterval seconds (2 unless set).
	 */
	public void updateSpawning(float delta) {
		zombieTimer += delta;
		if (enabled && zombieTimer >= (zombieInterval > 0 ? zombieInterval : 2)) {
			zombieTimer = 0;
			if (spawnZombie2() != null) {
				spawnedCount++;
			}
		}
	}

	public void onLogic(float delta) {
	}

	public void onAfterUpdate(float delta) {
	}

	public void onPaused(float delta) {
	}

	public void onEnded() {
	}
}
