package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.actor.GameActor;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.data.item.Item;
import com.zensarel.game.zombieage3.pool.ActorPool;
import com.zensarel.game.zombieage3.utils.LoginPrompts;

import com.badlogic.gdx.utils.Array;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GarageSceneTest
{
    /**
     * Starts the game and a run of the mission of the map point (see GameProgress.selectMission).
     */
    private static GarageScene start(int missionId) throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GarageScene scene = SceneManager.getScene(GarageScene.class);
        GameProgress.getInstance().selectMission(missionId);
        scene.enter(true);
        return scene;
    }

    @Test
    public void aRunSendsZombiesThatTheGunKillsUntilTheMissionIsWon() throws Exception
    {
        GarageScene scene = start(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ActorPool.getInstance().getActiveActors().size > 0);

        scene.getControls().onKey(KeyEvent.KEYCODE_BUTTON_A, true);
        for (int i = 0; i < 120 && !scene.hasChildScene(); i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(LoginPrompts.getKills() >= GameProgress.getInstance().getCurrentMission().getTarget());
        assertEquals(16, ((BaseScene) scene.getChildScene()).getSceneId());
    }

    @Test
    public void standingStillTheZombiesKillThePlayerWhoIsOfferedOneReviveThenLoses() throws Exception
    {
        GarageScene scene = start(0);
        for (int i = 0; i < 120 && !scene.hasChildScene(); i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(98, ((BaseScene) scene.getChildScene()).getSceneId());

        SceneManager.getScene(SecondChanceScene.class).giveReviveReward(new Array<>(), 0);
        assertTrue(!scene.hasChildScene() && !scene.getPlayer().isDead());
        for (int i = 0; i < 120 && !scene.hasChildScene(); i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(15, ((BaseScene) scene.getChildScene()).getSceneId());
    }

    @Test
    public void aShotReachesOnlyAZombieOnScreen() throws Exception
    {
        GarageScene scene = start(0);
        GameActor zombie = ActorPool.getInstance().spawnZombie(0, 1, 0, 2, -1);
        int health = zombie.getHealth();
        scene.getControls().onKey(KeyEvent.KEYCODE_BUTTON_A, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(health, zombie.getHealth());

        zombie.setX(RGame.CAMERA_HALF_WIDTH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(zombie.getHealth() < health);
    }

    @Test
    public void aRaceIsWonAtItsDistance() throws Exception
    {
        GarageScene scene = start(-4);
        for (int i = 0; i < 60 && !scene.hasChildScene(); i++)
        {
            scene.getControls().onKey(KeyEvent.KEYCODE_DPAD_RIGHT, true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(ActorPool.getInstance().getActiveActors().size < 20);
        }
        assertEquals(16, ((BaseScene) scene.getChildScene()).getSceneId());
        assertEquals(1000, GameProgress.getInstance().getCurrentMission().getMetre());
    }

    @Test
    public void aRaceIsOfferedAHiredBikeOrABoosterBeforeItStarts() throws Exception
    {
        GarageScene scene = start(0);
        GameProgress.getInstance().selectMission(-4);
        MissionDetailScene detail = SceneManager.getScene(MissionDetailScene.class);
        detail.show(17);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        detail.onClick(detail.extraButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(scene, SceneManager.getCurrentScene());
        int offer = ((BaseScene) scene.getChildScene()).getSceneId();
        assertTrue(offer == 91 || offer == 20);
    }

    @Test
    public void anEquippedBoostIsUsedFromItsButtonThenOffersAVideoWhenNoneIsLeft() throws Exception
    {
        GarageScene scene = start(0);
        Item radar = GameData.getInstance().getItemCatalog().getItem(4);
        radar.addCount(1 - radar.getQuantity());
        GameData.getInstance().getInventory().equipBoost(4, 0);
        scene.resetView(true);
        assertTrue(scene.boostSlots[0].isVisible() && !scene.boostSlots[1].isVisible());

        scene.onClick(scene.boostSlots[0]);
        assertTrue(scene.getPlayer().isRadarActive());
        assertEquals(0, radar.getQuantity());
        scene.onClick(scene.boostSlots[0]);
        assertEquals(97, ((BaseScene) scene.getChildScene()).getSceneId());
    }
}
