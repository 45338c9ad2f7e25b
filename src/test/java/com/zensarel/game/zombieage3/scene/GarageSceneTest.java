/*
 * Runs missions in the garage scene from start to finish. start() launches the game, selects a
 * mission through GameProgress and enters the scene. The tests then drive the bike with key
 * events, spawn zombies through ActorPool and advance time with Play.idle. ride() measures how far
 * the bike travels in one idle second and is reused to compare speeds. Results are read from the
 * id of the child scene a mission opens, from the player's x, and from saved counters such as the
 * play count and energy.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.actor.GameActor;
import com.zensarel.game.zombieage3.actor.PlayerBike;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.data.item.Item;
import com.zensarel.game.zombieage3.handler.BaseMission;
import com.zensarel.game.zombieage3.handler.HandlerHolder;
import com.zensarel.game.zombieage3.pool.ActorPool;

import com.badlogic.gdx.utils.Array;

import java.time.Duration;
import java.util.List;

import org.andengine.entity.primitive.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GarageSceneTest
{
    /**
     * Starts the game and a run of the mission of the map point (see GameProgress.selectMission).
     */
    private static GarageScene start(int missionId) throws Exception
    {
        // Play.start must come first so the singletons below exist. selectMission runs before
        // enter(true) so that the run entered is the chosen mission.
        Play.start();
        GarageScene scene = SceneManager.getScene(GarageScene.class);
        GameProgress.getInstance().selectMission(missionId);
        scene.enter(true);
        return scene;
    }

    @Test
    public void theZombiesKillAPlayerWhoIsOfferedOneReviveGoesOnStandingThenLoses() throws Exception
    {
        // On mission 0 the player only rides forward. idleUntilChild waits up to 120 idle seconds
        // for a child scene, which must then be 98.
        GarageScene scene = start(0);
        Play.idle(1);
        ride(scene);
        Play.idleUntilChild(scene, 120);
        assertEquals(98, Play.childId(scene));

        // giveReviveReward with an empty reward array and 0 must close the child and bring the
        // player back alive. Setting x to 100 then checks that the revived player stays where
        // placed for one second.
        SceneManager.getScene(SecondChanceScene.class).giveReviveReward(new Array<>(), 0);
        assertTrue(!scene.hasChildScene() && !scene.getPlayer().isDead());
        scene.getPlayer().setX(100);
        Play.idle(1);
        assertEquals(100, scene.getPlayer().getX(), 0);
        // A second death must now open 15 instead of 98, so the revive is offered only once per
        // run.
        Play.idleUntilChild(scene, 120);
        assertEquals(15, Play.childId(scene));
    }

    @Test
    public void aShotReachesOnlyAZombieOnScreen() throws Exception
    {
        GarageScene scene = start(0);
        // spawnZombie's arguments are passed as they stand. A held fire key for 0.3 s must leave
        // the zombie's health unchanged where it spawns, and it must drop only after the zombie is
        // moved to half the camera width.
        GameActor zombie = ActorPool.getInstance().spawnZombie(0, 1, 0, 2, -1);
        int health = zombie.getHealth();
        scene.getControls().onKey(KeyEvent.KEYCODE_BUTTON_A, true);
        Play.idle(0.3f);
        assertEquals(health, zombie.getHealth());

        zombie.setX(RGame.CAMERA_HALF_WIDTH);
        Play.idle(0.3f);
        assertTrue(zombie.getHealth() < health);
    }

    @Test
    public void aNitroRaisesTheRaceSpeedUntilItsEffectEnds() throws Exception
    {
        // Mission -4 is the race. Showing item 13 with true must raise the mission's speed tier at
        // once.
        GarageScene scene = start(-4);
        BaseMission race = HandlerHolder.getInstance().getMission();
        int tier = race.getSpeedTier();
        scene.showItem(GameData.getInstance().getItemCatalog().getItem(13), true);
        assertTrue(race.getSpeedTier() > tier);
        // The first ride brings the bike up to speed, so the second ride's distance is the boosted
        // speed measured.
        ride(scene);
        float boosted = ride(scene);
        // Two one-second rides plus EFFECT_TIME minus 1.5 s gives EFFECT_TIME plus 0.5 s after
        // showItem. The effect must be over by then, so the tier is back to its start.
        Play.idle(PlayerBike.EFFECT_TIME - 1.5f);
        assertEquals(tier, race.getSpeedTier());
        // The unboosted ride must be under 1/1.2 of the boosted one. For example, a boosted ride
        // of 120 allows less than 100.
        assertTrue(boosted > ride(scene) * 1.2f);
    }

    /** How far the bike rides in a second at full stick. */
    private static float ride(GarageScene scene)
    {
        float x = scene.getPlayer().getX();
        // The key is sent as pressed and is not released here, so it is held through the idle
        // second. The change in x over that second is the returned distance.
        scene.getControls().onKey(KeyEvent.KEYCODE_DPAD_RIGHT, true);
        Play.idle(1);
        return scene.getPlayer().getX() - x;
    }

    /**
     * A race from the map's screen ends on the map, counted once; a mission from it that found no
     * life left is the map's run too; the key held at the race's end is let go.
     */
    @Test
    public void aRaceFromTheMapIsOfferedABikeThenWonAtItsDistanceAndEndsOnTheMap() throws Exception
    {
        // The race is chosen after start(0) has entered mission 0, and the detail scene shown with
        // 17 starts it from the map. The play count is read before the race so the end can require
        // exactly one more.
        GarageScene scene = start(0);
        GameProgress.getInstance().selectMission(-4);
        MissionDetailScene detail = SceneManager.getScene(MissionDetailScene.class);
        detail.show(17);
        Play.idle(2);
        int plays = GameData.getInstance().getSaveData().getRewardStats().getPlayCount();
        detail.onClick(detail.extraButton);
        Play.idle(10);
        assertEquals(scene, SceneManager.getCurrentScene());
        int offer = Play.childId(scene);
        // Either child 91 or child 20 is accepted after the start. It is closed with back() before
        // the secondary button begins the ride.
        assertTrue(offer == 91 || offer == 20);
        Play.top().back();
        scene.onClick(scene.secondaryButton);
        // The loop allows at most 60 one-second rides and stops when the race opens a child. Each
        // step also requires fewer than 20 active actors.
        for (int i = 0; i < 60 && !scene.hasChildScene(); i++)
        {
            scene.getControls().onKey(KeyEvent.KEYCODE_DPAD_RIGHT, true);
            Play.idle(1);
            assertTrue(ActorPool.getInstance().getActiveActors().size < 20);
        }
        assertEquals(16, Play.childId(scene));
        // The completed race's metre count must be at least 1000.
        assertTrue(GameProgress.getInstance().getCurrentMission().getMetre() >= 1000);
        SceneManager.getScene(MissionCompletedScene.class).back();
        assertEquals(17, SceneManager.getCurrentScene().getSceneId());
        assertEquals(plays + 1, GameData.getInstance().getSaveData().getRewardStats().getPlayCount());

        // use() is called until it returns false, which empties the energy before mission 0 is
        // started from the map.
        while (GameData.getInstance().getProfile().getEnergy().use())
        {
        }
        GameProgress.getInstance().selectMission(0);
        detail.show(17);
        Play.idle(2);
        detail.onClick(detail.extraButton);
        Play.idle(10);
        scene.onClick(scene.secondaryButton);
        // 900 idle seconds let that run play out. The popup it leaves is closed and the secondary
        // button pressed again. The player's x must then stay still over one second, so no key
        // from the race is still held.
        Play.idle(900);
        Play.top().back();
        scene.onClick(scene.secondaryButton);
        assertFalse(GameProgress.getInstance().isFromGarage());
        float x = scene.getPlayer().getX();
        Play.idle(1);
        assertEquals(x, scene.getPlayer().getX(), 0);
    }

    @Test
    @Config(instrumentedPackages = "com.zensarel.game")
    public void survivalRestsAfterAPlayUntilItsWaitIsPaidOff() throws Exception
    {
        // Mission -1 is the survival run. After the clock moves 179 minutes, the remaining wait
        // must be between 1 and 60 000 ms.
        start(-1);
        GameProgress progress = GameProgress.getInstance();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(179));
        Play.idle(1);
        long left = progress.getRemainTime(progress.getSurvivalQuest());
        assertTrue(left > 0 && left <= 60_000);
        // 100 cash is added before the detail scene's extra button and b_okay pay off the wait,
        // after which the remaining time must read 0.
        GameData.getInstance().addCash(100);
        SceneManager.showScene(17);
        MissionDetailScene detail = SceneManager.getScene(MissionDetailScene.class);
        detail.show(17);
        Play.idle(2);
        detail.onClick(detail.extraButton);
        Play.idle(1);
        Play.tap("b_okay");
        assertEquals(0, progress.getRemainTime(progress.getSurvivalQuest()));
    }

    @Test
    public void anEquippedBoostIsUsedFromItsButtonThenOffersAVideoWhenNoneIsLeft() throws Exception
    {
        GarageScene scene = start(0);
        Item radar = GameData.getInstance().getItemCatalog().getItem(4);
        // addCount(1 - quantity) sets the radar's quantity to exactly 1; for example, a quantity
        // of 3 adds -2. The radar is then equipped in slot 0, and resetView(true) must show only
        // that slot.
        radar.addCount(1 - radar.getQuantity());
        GameData.getInstance().getInventory().equipBoost(4, 0);
        scene.resetView(true);
        assertTrue(scene.boostSlots[0].isVisible() && !scene.boostSlots[1].isVisible());

        GameActor zombie = ActorPool.getInstance().spawnZombie(0, 1, 0, 2, -1);
        zombie.setX(RGame.CAMERA_HALF_WIDTH);
        Play.idle(0.1f);
        // Rectangles present before the click are recorded so that the difference afterwards holds
        // only those the boost added. The first new one must sit at the zombie's x divided by 4,
        // within 1.
        List<Rectangle> shown = Play.find(scene, Rectangle.class);
        scene.onClick(scene.boostSlots[0]);
        Play.idle(0.1f);
        List<Rectangle> dots = Play.find(scene, Rectangle.class);
        dots.removeAll(shown);
        assertEquals(zombie.getX() / 4, dots.get(0).getX(), 1);
        assertEquals(0, radar.getQuantity());
        // With the quantity now 0, a second click must open child 97 instead of using the boost.
        scene.onClick(scene.boostSlots[0]);
        assertEquals(97, Play.childId(scene));
    }
}
