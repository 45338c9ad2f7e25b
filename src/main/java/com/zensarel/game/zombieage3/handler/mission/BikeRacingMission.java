/*
 * Runs a side-scrolling bike race mission. updateProgress measures the distance from the recorded
 * start X and asks SpawnerPool for a new obstacle batch whenever the player gets a camera width
 * past the last one. updateSpawning does several jobs in turn: it advances two tutorial timers,
 * drops road items, raises a close-chase warning, and runs a four-second wave cycle that spawns
 * zombies at randomized gaps and, at the end of each wave, raises the pace and may roll for cars
 * and specials. updateDifficulty copies a random waveTable row into the static spawnTable shared
 * with BaseMission and sets speedLimits from difficultyStep. onReset has to run before the other
 * methods, because it fetches the missionData they dereference.
 */
package com.zensarel.game.zombieage3.handler.mission;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.actor.Constants;
import com.zensarel.game.zombieage3.actor.GameActor;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.data.LevelManager;
import com.zensarel.game.zombieage3.data.Reward;
import com.zensarel.game.zombieage3.datasaver.MissionSaveData;
import com.zensarel.game.zombieage3.handler.BaseMission;
import com.zensarel.game.zombieage3.pool.ActorPool;
import com.zensarel.game.zombieage3.pool.ItemPool;
import com.zensarel.game.zombieage3.pool.PoolManager;
import com.zensarel.game.zombieage3.pool.SpawnerPool;
import com.zensarel.game.zombieage3.pool.TutorialOverlay;
import com.zensarel.game.zombieage3.quest.QuestKillBoss;
import com.zensarel.game.zombieage3.sprite.Obstacle;
import com.zensarel.game.zombieage3.utils.PendingSpawn;
import com.zensarel.game.zombieage3.utils.RES;
import reward.RewardLogic;

/**
 * Most of the state read here (player, hud, road, wave, speedTier, spawnTier, level, laneIndex and
 * the timers) is inherited from BaseMission; the fields below add the bike-specific counters.
 */
public class BikeRacingMission extends BaseMission
{
	/**
	 * Bike racing mission: tracks the distance ridden, spawns items and obstacles
	 * ahead of the player and sends zombies, cars and bosses after him.
	 */
	
	private Array<PendingSpawn> pendingSpawns = new Array<PendingSpawn>();
	/**
	 * Zombies that took an entry from pendingSpawns, which spawnZombie2 consumes oldest-first;
	 * onStarted clears both lists.
	 */
	private Array<GameActor> spawnedZombies = new Array<GameActor>();
	/**
	 * Zero also means "not yet recorded": the first started frame of updateProgress stores playerX
	 * here, and onReset puts it back to 0.
	 */
	private float startX; // start x position of player, set at moment he begin run his bike
	
	/**
	 * X returned by the last spawnObstacles call; the next batch is requested once the player is
	 * more than a camera width beyond it.
	 */
	private float nextSpawnX;
	
	public BikeRacingMission()
	{
		this(12);
	}
	
	public BikeRacingMission(int i)
	{
		super(i);
	}
	
	/**
	 * Width of the column window chaseIndex..chaseEnd in SPAWN_INTERVALS, and also how many rows
	 * below maxIndex updateDifficulty may pick from; with 5 columns, index 0 and end 4 cover a
	 * whole row.
	 */
	private static final int WINDOW_SIZE= 4;
	
	private static final boolean DEBUG_MODE = false;
	// spawn intervals, one row per difficulty row
	private static final float[][] SPAWN_INTERVALS = new float[][] {
			{ 1.00f, 0.20f, 0.80f, 0.10f, 0.60f },
			{ 0.90f, 0.20f, 0.70f, 0.10f, 0.50f },
			{ 0.80f, 0.20f, 0.60f, 0.10f, 0.40f },
			{ 0.70f, 0.20f, 0.50f, 0.10f, 0.30f },
			{ 0.60f, 0.20f, 0.40f, 0.10f, 0.30f },
			{ 0.50f, 0.20f, 0.40f, 0.10f, 0.30f },
			{ 0.40f, 0.20f, 0.30f, 0.10f, 0.20f } };

	/**
	 * Counts wave ends that passed the boss gate; a boss roll happens when it reaches a multiple
	 * of bossInterval, and it then goes back to 0.
	 */
	private int chaserCounter;
	/**
	 * Same scheme as chaserCounter, but for car rolls, which are paced by carInterval.
	 */
	private int carSpawnCounter;

	/**
	 * Rises on every boss roll, even when nothing spawns; once it is nonzero and the level index
	 * is at least 73, the roll may use type 11.
	 */
	private int specialBossCount;
	/**
	 * Number of cars spawned so far; it is added to carInterval, so later cars come more rarely.
	 */
	private int specialSpawnCount;

	private int bossInterval;
	private int carInterval;

	/**
	 * Minimum x the player must gain per wavePeriod; gaining less turns on closeChase. It starts
	 * at 1500 scaled and grows by 100 every fifth wave until it reaches 1800.
	 */
	private float closeDistance;
	
	private boolean nitroBoosted;
	/**
	 * Amount nitro added to speedTier, kept so setNitroBoosted(false) can take the same amount
	 * back off.
	 */
	private int nitroStep;
	/**
	 * While above zero, car and boss rolls are skipped at wave ends.
	 */
	private float spawnCooldown;
	/**
	 * While above zero, zombie spawning returns early each frame.
	 */
	private float nitroCooldown;
	
	private Array<PendingSpawn> pendingItems;
	
	/**
	 * var for tutorial system
	 */

	private MissionSaveData missionData;
	
	private int chaserCount;
	
	/**
	 * Calls the base spawn first. When the new zombie is not a boss, stands right of the player
	 * and a pending spawn is queued, the oldest entry is attached to it through PoolManager and
	 * the zombie is remembered. A zombie behind the player leaves the queue untouched, and the
	 * base result is returned even if it is null.
	 */
	@Override
	public GameActor spawnZombie2()
	{

		Logger.log("MissionBikeRacing::spawnZombie() - ",
				GameData.getInstance().getSaveData().getMissionData().getTutorialStep());
		Logger.log("MissionBikeRacing::spawnZombie() - !!!!!!!!!!!!!  ");

		GameActor zombie = super.spawnZombie2();
		if (zombie != null)
		{
			boolean isBoss = QuestKillBoss.isBossId(zombie.getData().getId());
			
			if ( pendingSpawns.size > 0 && !isBoss)
			{
				if ( zombie.getX() > player.getX() ) {
					PendingSpawn p = pendingSpawns.removeIndex(0);
					
					PoolManager.getInstance().attach(zombie, p);
					
					spawnedZombies.add(zombie);
				}
			}
		}
		
		return zombie;
	}

	// converts the distance ridden into meters and keeps obstacles spawning ahead of the player
	@Override
	public int updateProgress()
	{
		// Obstacle spawning below runs even before the mission starts; only the distance readout
		// waits for isStarted.
		final float playerX = player.getX();
		final boolean start = missionData.isStarted();
		if (start)
		{
			// The first started frame records the start position and zeroes nextSpawnX, so the
			// check below fires at once and fills the road ahead.
			if (startX == 0)
			{
				startX = playerX;
				nextSpawnX = 0;
			}
			distance = player.getX() - startX;
			
			// Distance is in world units; RewardLogic turns it into the meter count that is stored
			// on the current mission and shown in the HUD.
			int meters = RewardLogic.calcSecondsCost(distance);
			GameProgress.getInstance().getCurrentMission().setMetre(meters);

			if (hud != null)
			{
				hud.setDistanceText(meters + "m");
			}
		}
		
		// Example with camera width W: if nextSpawnX is 0, a batch is placed at playerX + W once
		// playerX passes W, and the next check waits on the x the pool returns.
		if (playerX > nextSpawnX + 1.0f * RGame.CAMERA_WIDTH)
		{
			final float spawnX = playerX + 1.0f * RGame.CAMERA_WIDTH;
			// During nitro the first argument becomes wave plus a random 10 to 20; otherwise it is
			// wave unchanged.
			int divider = nitroBoosted ? wave + MathUtils.random(10, 20) : wave;
			
			nextSpawnX = SpawnerPool.getInstance().spawnObstacles(divider, spawnX);
		}
		
		return 0;
	}
	
	private float spawnTimer; // thời gian đã trôi qua
	private float  nextSpawnDelay; // khoảng cách spawn
	/**
	 * When the timer runs out it asks for a single item reward. If there is none, it retries after
	 * 5 to 10 s; otherwise the next try is 10 to 20 s away, and the item is placed on an inner
	 * lane one to one and a half camera widths ahead, past any intact obstacle it would overlap.
	 */
	private void updateRoadSpawns(float delta)
	{
		spawnTimer += delta;

		if (spawnTimer >= nextSpawnDelay)
		{
			spawnTimer = 0; // reset thời gian spawn tiếp theo
			
			Reward reward = RewardLogic.createItemRewardOne();
			if( reward == null || reward.getItem() == null ) {
				nextSpawnDelay = MathUtils.random(5.0f, 10.0f);
				return;
			}
			
			nextSpawnDelay = MathUtils.random(10.0f, 20.0f);

			float spawnX = player.getX() + MathUtils.random(-1.0f * RGame.CAMERA_HALF_WIDTH, 1.0f * RGame.CAMERA_HALF_WIDTH);
			if (spawnX < 0.5f * RGame.CAMERA_HALF_WIDTH)
			{
			    spawnX += 0.5f * RGame.CAMERA_HALF_WIDTH;
			}
			else if (spawnX > road.getMaxX() - 0.5f * RGame.CAMERA_HALF_WIDTH)
			{
			    spawnX -=  road.getMaxX() + 0.5f * RGame.CAMERA_HALF_WIDTH;
			}

			// MathUtils.random(int, int) includes both ends, so the first and last lanes are never
			// picked.
			float spawnY = Obstacle.LANE_Y[MathUtils.random(1, Obstacle.LANE_Y.length - 2)];
			
			final float spawnDistance = 1.0f * RGame.CAMERA_WIDTH;
			// spawnX ends up between playerX + CAMERA_WIDTH and playerX + CAMERA_WIDTH +
			// CAMERA_HALF_WIDTH.
			spawnX = player.getX() + MathUtils.random(spawnDistance, RGame.CAMERA_HALF_WIDTH + spawnDistance );
			
			Array<Obstacle> obs = SpawnerPool.getInstance().getObstacles();

			// move the item past the first intact obstacle it would overlap
			for (int i = obs.size - 1; i >= 0; i--)
			{
				Obstacle o = obs.get(i);
				if (!o.getBroken())
				{
					float[] extent = o.getCenterExtents();
					
					// A box test whose margins are 120 scaled on x and 45 scaled on y beyond the
					// obstacle extents.
					if (Math.abs(spawnX - extent[0]) < extent[2] + 120f * RGame.SCALE_FACTOR
							&& Math.abs(spawnY - extent[1]) < extent[3] + 45f * RGame.SCALE_FACTOR)
					{
						// Example at SCALE_FACTOR 1: centre 1000, x extent 100 and a roll of 50
						// give 1000 + 120 + 100 + 50 = 1270, clear of the margin.
						float xx = extent[0] + 120f * RGame.SCALE_FACTOR + extent[2] + MathUtils.random(45, 60) * RGame.SCALE_FACTOR;
						
						spawnX = xx;
						// Only the first matching obstacle moves the item; the new x is not
						// checked again.
						break;
					}
				}
			}
			
			ItemPool.getInstance().spawn(reward.getType(), reward.getItem(), spawnX, spawnY);
		}
	}

	/**
	 * Faces the player to the right, empties the spawn bookkeeping, and calls resetSpawns while
	 * either of the first two tutorial steps is still undone.
	 */
	@Override
	public void onStarted(float delta)
	{
		if (player != null)
		{
			player.setFlippedHorizontal(true);
		}
	
		spawnedZombies.clear();
		pendingSpawns.clear();
		
		chaserCount = 0;
		
		Logger.log("MissionBikeRacing::onStarted() - ", missionData.isTutorialDone(0), missionData.isTutorialDone(1));
		if (!missionData.isTutorialDone(0) || !missionData.isTutorialDone(1))
		{
			resetSpawns();
		}
	}

	@Override
	public void onLogic(float delta)
	{
	}

	@Override
	public void onAfterUpdate(float delta)
	{
	}

	@Override
	public void onEnded()
	{
	}

	/**
	 * Picks a random row from the window [max(0, w - WINDOW_SIZE), w], where w is maxIndex clamped
	 * to the last row. Example: 10 rows and maxIndex 12 give w = 9, so a row from 5 to 9 is
	 * picked.
	 */
	@Override
	public void updateDifficulty()
	{
		int length = waveTable.getRowCount();
		int windowStart = maxIndex;
		if (windowStart > length - 1)
		{
			windowStart = length - 1;
		}
		int offset = windowStart - WINDOW_SIZE;
		int minIndex = offset < 0 ? 0 : offset;
		int rowToLoad = MathUtils.random(minIndex, windowStart);

		int[] snap = waveTable.getRow(rowToLoad);

		int snapSize = BaseMission.spawnTable.length;
		
		// Entries beyond the row's length keep their earlier values; spawnTable is static, so it
		// is shared with every BaseMission.
		for (int i = 0; i < snapSize; i++)
		{
			if (i < snap.length)
			{
				BaseMission.spawnTable[i] = snap[i];
			}
		}

		// Slots 6 and 7 are always cleared, and slots 3, 4 and 5 stay closed until level index 20,
		// 40 and 60.
		BaseMission.spawnTable[6] = 0;
		BaseMission.spawnTable[7] = 0;
		int level = LevelManager.getInstance().getLevelIndex();
		if (level < 20)
		{
			BaseMission.spawnTable[3] = 0;
		}
		if (level < 40)
		{
			BaseMission.spawnTable[4] = 0;
		}
		if (level < 60)
		{
			BaseMission.spawnTable[5] = 0;
		}
		
		// Integer division: maxIndex 0 to 1 adds 0, 2 to 10 adds 1 and 11 to 19 adds 2; the total
		// is capped at 8 just below.
		difficultyStep = (difficultyStep + ((maxIndex + 7) / 9));
		
		if ( difficultyStep > 8) {
			difficultyStep = 8;
		}
		
		// Each step raises slot 0 by 2.5 up to 15 and opens one more lower slot at 2.5; from step
		// 6 on, the later slots climb toward 10.
		if ( difficultyStep == -1 ) {
			speedLimits[0] = 0f;
			speedLimits[1] = 0f;
			speedLimits[2] = 0f;
			speedLimits[3] = 0f;
			speedLimits[4] = 0f;
			speedLimits[5] = 0f;
		} else if ( difficultyStep == 0 ) {
			speedLimits[0] = 2.5f;
			speedLimits[1] = 0f;
			speedLimits[2] = 0f;
			speedLimits[3] = 0f;
			speedLimits[4] = 0f;
			speedLimits[5] = 0f;
		} else if ( difficultyStep == 1 ) {
			speedLimits[0] = 5f;
			speedLimits[1] = 2.5f;
			speedLimits[2] = 0f;
			speedLimits[3] = 0f;
			speedLimits[4] = 0f;
			speedLimits[5] = 0f;
		} else if ( difficultyStep == 2 ) {
			speedLimits[0] = 7.5f;
			speedLimits[1] = 5f;
			speedLimits[2] = 2.5f;
			speedLimits[3] = 0f;
			speedLimits[4] = 0f;
			speedLimits[5] = 0f;
		} else if ( difficultyStep == 3 ) {
			speedLimits[0] = 10f;
			speedLimits[1] = 7.5f;
			speedLimits[2] = 5f;
			speedLimits[3] = 2.5f;
			speedLimits[4] = 0f;
			speedLimits[5] = 0f;
		} else if ( difficultyStep == 4 ) {
			speedLimits[0] = 12.5f;
			speedLimits[1] = 10f;
			speedLimits[2] = 7.5f;
			speedLimits[3] = 5f;
			speedLimits[4] = 2.5f;
			speedLimits[5] = 0f;
		}
		else if ( difficultyStep == 5 ) {
			speedLimits[0] = 15f;
			speedLimits[1] = 12.5f;
			speedLimits[2] = 10f;
			speedLimits[3] = 7.5f;
			speedLimits[4] = 5f;
			speedLimits[5] = 2.5f;
		}
		else if ( difficultyStep == 6 ) {
			speedLimits[0] = 15f;
			speedLimits[1] = 12.5f;
			speedLimits[2] = 10f;
			speedLimits[3] = 10f;
			speedLimits[4] = 7.5f;
			speedLimits[5] = 5f;
		} else if ( difficultyStep == 7 ) {
			speedLimits[0] = 15f;
			speedLimits[1] = 12.5f;
			speedLimits[2] = 10f;
			speedLimits[3] = 10f;
			speedLimits[4] = 10f;
			speedLimits[5] = 7.5f;
		} else if ( difficultyStep == 8 ) {
			speedLimits[0] = 15f;
			speedLimits[1] = 12.5f;
			speedLimits[2] = 10f;
			speedLimits[3] = 10f;
			speedLimits[4] = 10f;
			speedLimits[5] = 10f;
		} else {
			speedLimits[0] = 15f;
			speedLimits[1] = 12.5f;
			speedLimits[2] = 10f;
			speedLimits[3] = 10f;
			speedLimits[4] = 10f;
			speedLimits[5] = 10f;
		}

		totalItems = 0;

		// Saves the snapshot and counts items by rounding each entry to the nearest ten: 14 adds 1
		// and 15 adds 2.
		for (int i = 0, max = BaseMission.spawnTable.length; i < max; i++)
		{
			BaseMission.spawnSnapshot[i] = BaseMission.spawnTable[i];
			totalItems +=  ( BaseMission.spawnTable[i] + 5 ) / 10;
		}
	}

	@Override
	public void onPaused(float delta)
	{
	}
	
	public boolean isNitroBoosted()
	{
		return nitroBoosted;
	}
	
	/**
	 * Turning it on raises speedTier by 2 when it is 4 or less and by 1 when it is 5 or 6; at 7 or
	 * more nitroStep is 0. Example: 4 becomes 6 and 5 becomes 6. Turning it off subtracts
	 * nitroStep and starts the two cooldowns, which pause car/boss rolls for 4 to 6 s and zombies
	 * for 1.5 to 2 s.
	 */
	public void setNitroBoosted(boolean boost)
	{
		this.nitroBoosted = boost;
		
		Logger.log("MissionBikeRacing::setNitroBoosted() - mNitroBoosted = ", nitroBoosted);

		if (!nitroBoosted)
		{
			spawnCooldown = MathUtils.random(4.0f, 6.0f);
			nitroCooldown = MathUtils.random(1.5f, 2.0f);
			if (nitroStep > 0)
			{
				speedTier -= nitroStep;
			}
		}
		else
		{
			if (speedTier < 7)
			{
				nitroStep = 1;
				if (speedTier <= 4)
				{
					nitroStep = 2;
				}
				speedTier += nitroStep;
			}
			else
			{
				nitroStep = 0;
			}
		}
	}
	
	/**
	 * Uses the same type id, 9, that the default boss roll uses, and the current tier, level and
	 * lane; the tutorial-2 callback calls it.
	 */
	public void spawnBoss()
	{
		ActorPool.getInstance().spawnSpecial(9, 0, spawnTier, level, laneIndex);
	}
	
	/**
	 * Spawns three zombies, each of type 1 with a 50% chance until two have been chosen, and pulls
	 * each back by up to 180 scaled. They are spread in y around ROAD_Y (index 0 at minus 60–105,
	 * index 1 within ±30, index 2 at plus 60–105), with the outer two pulled back further. All of
	 * them wait 5 s before acting.
	 */
	public void spawnIntroZombies()
	{
		int normalCount = 0;
		for (int i = 0; i < 3; i++)
		{
			int type = 0;
			
			if (normalCount < 2 && MathUtils.randomBoolean())
			{
				type = 1;
				normalCount++;
			}
			
			GameActor g = ActorPool.getInstance().spawnZombie(type, spawnTier, level, laneIndex, -1);
			
			int offset = 0;
			
			g.setX(g.getX() - MathUtils.random(offset, offset + 180) * RGame.SCALE_FACTOR);


			if (i == 0)
			{
				g.setY(Constants.ROAD_Y - MathUtils.random(60, 105) * RGame.SCALE_FACTOR);
				g.setX(g.getX() - MathUtils.random(offset + 60, offset + 120) * RGame.SCALE_FACTOR);
			}
			else if (i == 1)
			{
				g.setY(Constants.ROAD_Y - MathUtils.random(-30, 30) * RGame.SCALE_FACTOR);
			}
			else
			{
				g.setY(Constants.ROAD_Y + MathUtils.random(60, 105) * RGame.SCALE_FACTOR);
				g.setX(g.getX() - MathUtils.random(offset + 90, offset + 180) * RGame.SCALE_FACTOR);
			}
			g.activate();
			g.setStartDelay(5.0f);
		}
	}

	/**
	 * Per-frame order: tutorial timeouts, cooldown countdown, road items and the close-chase check
	 * once started, then the four-second wave cycle. Within that cycle, zombies spawn until
	 * intervalTimer reaches 4, and wave-end escalation and the car and boss rolls run on the frame
	 * it does.
	 */
	@Override
	public void updateSpawning(final float delta)
	{
		if (!enabled)
		{
			return;
		}
		
		MissionSaveData mission = missionData;
		// Six seconds into tutorial step 1 it finishes the step, shows a message, and the callback
		// spawns the intro zombies.
		if (mission.isTutorialActive(1))
		{
			tutorialTimer1 += delta;
			if( tutorialTimer1 > 6) {
				Logger.log("MissionBikeRacing::onSpawning() - TIME UP!!!! ==> Finish TUT_ACCELERATE now");
				missionData.finishTutorial(1);
				TutorialOverlay.getInstance().showMessageDelayed(true, 1, RES.tutorial_bike_racing_5, TutorialOverlay.getInstance().getPanel(), 3.f, new TutorialOverlay.Callback2()
				{
					@Override
					public void onComplete()
					{
						TutorialOverlay.getInstance().showBoxDelayed(true, 1f, null);
						
						// spawn zombie here
						spawnIntroZombies();
					}
				});
			}
		}
		
		// Step 2 follows the same six-second pattern, but its nested callback ends by calling
		// spawnBoss.
		if (mission.isTutorialActive(2))
		{
			tutorialTimer2 += delta;
			if( tutorialTimer2 > 6) {

				mission.finishTutorial(2);
				
				Logger.log("MissionBikeRacing::onSpawning() - TIME UP!!!! ==> Finish TUT_AVOID_CHASER now");
				
				TutorialOverlay.getInstance().showMessageDelayed(true, 1, RES.tutorial_bike_racing_6, TutorialOverlay.getInstance().getPanel(), 3.f, new TutorialOverlay.Callback2()
				{
					@Override
					public void onComplete()
					{
						TutorialOverlay.getInstance().showBoxDelayed(true, 1f, new TutorialOverlay.Callback2()
						{
							@Override
							public void onComplete()
							{
								spawnBoss();
							}
						});
					}
				});
			}
		}

		if (spawnCooldown > 0.0f)
		{
			spawnCooldown -= delta;
		}
		if (nitroCooldown > 0.0f)
		{
			nitroCooldown -= delta;
		}
		
		if ( GameData.getInstance().getSaveData().getMissionData().isStarted()) {
			// spawn items on the road
			updateRoadSpawns(delta);
			
			// Example at SCALE_FACTOR 1: wavePeriod 3 and closeDistance 1500; if the player gained
			// only 1200 since the last check, closeChase turns on and the HUD warning is shown.
			if (phase == 3 && wave > 0)
			{
				waveTimer += delta;
				if (waveTimer > wavePeriod)
				{
					final float x = player.getX();
					final float dx = x - lastX;
					lastX = x;
					if (dx < closeDistance)
					{
						closeChase = true;
						if (hud != null)
						{
							hud.setWarningVisible(true);
						}
					}
					else
					{
						closeChase = false;
					}
					waveTimer = 0;
				}
			}
			else
			{
				closeChase = false;
			}
		}
		
		// intervalTimer keeps adding delta; while it is under 4 the zombie timer runs, and the
		// frame where it reaches 4 ends the wave instead.
		intervalTimer += delta;
		if ( intervalTimer < 4 ) {
			zombieTimer += delta;
			if (zombieTimer > zombieInterval)
			{
				// zombieTimer is left past the interval, so the spawn happens on the first frame
				// after the cooldown ends.
				if (nitroCooldown > 0.0f)
				{
					return;
				}
				
				zombieTimer = 0;
	
				// The gap is drawn from the current row's column window; for example row 0 with
				// window 0..4 picks one of 1.0, 0.2, 0.8, 0.1 or 0.6.
				spawnRate = SPAWN_INTERVALS[chaseRow][MathUtils.random(chaseIndex, chaseEnd)];
	
				float rand = 0;
				// chaserChance is a percentage: a roll of 0–99 below it forces a short gap of 0.05
				// to 0.15 s; otherwise nitro cuts the gap to a quarter.
				final int roll = MathUtils.random(0, 99);
				if (roll < chaserChance)
				{
					spawnRate = MathUtils.random(0.05f, 0.15f);
				} else if ( nitroBoosted ) {
					spawnRate = spawnRate * 0.25f;
				}
				// Jitter of ±25%: a gap of 0.8 gives an interval between 0.6 and 1.0.
				rand = spawnRate * 0.25f;
	
				zombieInterval = spawnRate + MathUtils.random(-rand, rand);
	
				final GameActor g = spawnZombie2();
				if (g != null)
				{
					spawnedCount += 1;
				}
	
				return;
			}
		}
		else {
			intervalTimer = 0;
			zombieTimer = 0f;
			
			if (mission.isStarted())
			{
				wave++;
				// Every fifth wave slides the window one column right. When the end reaches the
				// column count, the window moves to the start of the next row, or is held on the
				// last window of the last row. Example: index 1 and end 5 on row 0 become row 1,
				// index 0, end 4.
				if (wave % 5 == 0)
				{
					chaseIndex++;
					chaseEnd = chaseIndex + WINDOW_SIZE;
					if (chaseEnd >= SPAWN_INTERVALS[0].length)
					{
						if (chaseRow >= SPAWN_INTERVALS.length - 1)
						{
							chaseEnd = SPAWN_INTERVALS[0].length - 1;
							chaseIndex = chaseEnd - WINDOW_SIZE;
						}
						else
						{
							chaseRow++;
							chaseIndex = 0;
							chaseEnd = chaseIndex + WINDOW_SIZE;
						}
					}
					if ((closeDistance < 1800 * RGame.SCALE_FACTOR))
					{
						closeDistance += 100 * RGame.SCALE_FACTOR;
					}
				}
				
				// Waves 3, 9, 15, 21 and 27 raise speedTier while it is below 8, and add 5 to
				// chaserChance while it is 35 or less, so the chance tops out at 40.
				if (wave == 3 || wave == 9 || wave == 15 || wave == 21 || wave == 27)
				{
					if (speedTier < 8)
					{
						speedTier++;
						if(chaserChance <= 35)
						{
							chaserChance += 5;
						}
					}
				}
				
				// Car rolls are skipped while any car is active, before the mission starts, and
				// during spawnCooldown.
				boolean thiefSpawn = ActorPool.getInstance().getCars().size > 0;
				thiefSpawn = !(GameData.getInstance().getSaveData().getMissionData().isStarted()) || thiefSpawn;
				if (!thiefSpawn && spawnCooldown <= 0.0F)
				{
					carSpawnCounter++;
					if (wave > 2 && carSpawnCounter % carInterval == 0)
					{
						carSpawnCounter = 0;
						
						// A coin flip: either a car spawns, or carInterval drops to 1–2 so another
						// roll comes soon.
						boolean special = MathUtils.randomBoolean();
						if (special)
						{
							int type = 10;
							
							GameActor z = null;
							int progressLevel = LevelManager.getInstance().getLevelIndex();
							// Type 15 becomes possible only at level index 51 or more, and only
							// after at least one car has spawned.
							if (progressLevel >= 51  && specialSpawnCount != 0)
							{
								type = MathUtils.randomBoolean() ? 10 : 15;
								z = ActorPool.getInstance().spawnSpecial(type, 0, spawnTier, level, laneIndex);
							}
							else
							{
								z = ActorPool.getInstance().spawnSpecial(10, 0, spawnTier, level, laneIndex);
							}
							// No car comes while its skeleton is not loaded.
							if (z == null)
							{
								// Returning here also skips the boss roll for this wave end.
								return;
							}
							z.activate();
							// Puts the car just left of the road's minimum x, so it comes in from
							// behind.
							float x = road.getMinX() - z.getWidth();
							z.setX(x);
							
							specialSpawnCount++;
							
							carInterval = MathUtils.random(6, 9) + specialSpawnCount;
						}
						else {
							carInterval = MathUtils.random(1, 2);
						}
					}
				}
				
				// Boss rolls are skipped while any boss is active or the tutorial step is below 3.
				boolean thief = ActorPool.getInstance().getBosses().size > 0;
				thief = GameData.getInstance().getSaveData().getMissionData().getTutorialStep() < 3 || thief;
				if (!thief && spawnCooldown <= 0.0F)
				{
					chaserCounter++;
					
					if (wave > 2 && chaserCounter % bossInterval == 0)
					{
						chaserCounter = 0;
						
						// The upper bound shrinks as waves rise, so r ≤ 3 gets likelier: 4 of 11
						// values before wave 5, and 4 of 6 from wave 30 on.
						float r = 0f;
						if (wave < 5)
						{
							r = MathUtils.random(0, 10);
						}
						else if (wave < 10)
						{
							r = MathUtils.random(0, 9);
						}
						else if (wave < 15)
						{
							r = MathUtils.random(0, 8);
						}
						else if (wave < 20)
						{
							r = MathUtils.random(0, 7);
						}
						else if (wave < 25)
						{
							r = MathUtils.random(0, 6);
						}
						else if (wave < 30)
						{
							if (MathUtils.randomBoolean())
							{
								r = MathUtils.random(0, 6);
							}
							else
							{
								r = MathUtils.random(0, 5);
							}
						}
						else
						{
							r = MathUtils.random(0, 5);
						}
						
						// A miss sets a short 1–2 retry interval; a spawn sets 1–3.
						if( r > 3 ) {
							bossInterval = MathUtils.random(1,2);
							Logger.log("MissionBikeRacing::onSpawning() NO BOSS BABY - mWave = ", wave);
						}
						else {
							int type = 9;
							int progressLevel = LevelManager.getInstance().getLevelIndex();
							// Type 11 is possible only at level index 73 or more, after at least
							// one earlier boss roll.
							if (progressLevel >= 73 && specialBossCount != 0)
							{
								type = MathUtils.randomBoolean() ? 9 : 11;
								ActorPool.getInstance().spawnSpecial(type, 0, spawnTier, level, laneIndex);
							}
							else
							{
								ActorPool.getInstance().spawnSpecial(9, 0, spawnTier, level, laneIndex);
							}

							Logger.log("MissionBikeRacing::onSpawning() NORMAL BOSS - mWave = ", wave);
							
							bossInterval = MathUtils.random(1,3);
						}
						specialBossCount++;
					}
				}
			}
		}
	}

	private float tutorialTimer1;
	private float tutorialTimer2;
	
	/**
	 * Restores the chase window, counters and intervals for a new run. The local level from
	 * GameData shadows the field: difficultyStep is set from the field via this.level, while
	 * speedTier and chaseRow use the local value. Example: local level 20 gives speedTier 4 and
	 * chaseRow 2.
	 */
	@Override
	public void onReset()
	{
		super.onReset();
		
		finished = false;
		
		startX = 0;
		
		chaseIndex = 0;
		chaseEnd = chaseIndex + WINDOW_SIZE;
		chaseRow = 0;
		spawnRate = SPAWN_INTERVALS[0][0];
		
		int level = GameData.getInstance().getLevel();
		
		if( this.level < 3) {
			difficultyStep = 0;
		}
		else if( this.level < 5) {
			difficultyStep = 1;
		}
		else if( this.level < 7) {
			difficultyStep = 2;
		}
		else {
			difficultyStep = 3;
		}

		spawnTier = 1;
		speedTier = 3;
		
		if( level < 5 ) {
			speedTier = 3;
		}
		else if( level < 15) {
			speedTier = 4;
			
			chaseRow = 1;
		}
		else if( level < 30) {
			speedTier = 4;
			
			chaseRow = 2;
		}
		else if( level < 50)
		{
			speedTier = 4;
			
			chaseRow = 3;
		}
		else {
			speedTier = 4;
			
			chaseRow = 4;
		}
		
		wavePeriod = 3.0f;
		
		carSpawnCounter = 0;
		chaserCounter = 0;
		
		specialBossCount = 0;
		specialSpawnCount = 0;
		
		bossInterval = MathUtils.random(2, 4);
		carInterval = MathUtils.random(6, 9);

		chaserChance = 10;
		closeDistance = 1500 * RGame.SCALE_FACTOR;
		
		nextSpawnDelay = MathUtils.random(5.0f, 10.0f);
		
		// missionData is fetched only once and then reused on later resets.
		if (missionData == null)
		{
			missionData = GameData.getInstance().getSaveData().getMissionData();
		}
		
		// A mission that is not started yet is started here, and its speedTier is set to 4
		// whatever the tier chosen above.
		if (!missionData.isStarted())
		{
			speedTier = 4;
			missionData.start();
		}
		
		tutorialTimer1 = 0;
		tutorialTimer2 = 0;
	}
}
