package com.zensarel.game.zombieage3.datasaver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.Screen;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.scene.OptionsScene;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SignInAccountTest
{
    @Test
    public void signingInWithoutAccountGetsOneThatOptionsShows() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GameData.getInstance().getUserInfo().getAccountId());

        game.promptSignInOnUiThread();
        shadowOf(Looper.getMainLooper()).idle();
        String id = GameData.getInstance().getUserInfo().getAccountId();
        assertNotNull(id);

        OptionsScene scene = SceneManager.getScene(OptionsScene.class);
        SceneManager.showScene(scene);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Screen.shows(id));
    }
}
