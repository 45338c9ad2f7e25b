package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.scene.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Test
    public void firstLaunchLoadsThenStartsTheTutorialMission() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(45, ((BaseScene) game.getEngine().getScene()).getSceneId());

        shadowOf(Looper.getMainLooper()).idle();
        assertSame(SceneManager.getScene(GameScene.class), SceneManager.getCurrentScene());
        assertEquals(10, SceneManager.getCurrentScene().getSceneId());
    }
}
