package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.pool.ActorPool;
import com.zensarel.game.zombieage3.utils.LoginPrompts;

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
    @Test
    public void theFirstRunSendsZombiesThatTheGunKillsUntilTheLevelIsWon() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        GarageScene scene = SceneManager.getScene(GarageScene.class);
        assertTrue(ActorPool.getInstance().getActiveActors().size > 0);

        scene.getControls().onKey(KeyEvent.KEYCODE_BUTTON_A, true);
        for (int i = 0; i < 300 && !scene.hasChildScene(); i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(10, LoginPrompts.getKills());
        assertEquals(16, ((BaseScene) scene.getChildScene()).getSceneId());
    }
}
