package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.fw.utils.Encryptor;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.data.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class InvalidDataSceneTest
{
    @Test
    public void unreadableSavedDataShows77OverTheLoadingAndOkayClosesTheGame() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SecureIntData cash = GameData.getInstance().getSaveData().getCash();
        cash.getStore().putString(Encryptor.getInstance().encrypt(cash.getKey()),
                Encryptor.getInstance().encrypt("not a number"), true);

        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        InvalidDataScene popup = SceneManager.getScene(InvalidDataScene.class);
        assertSame(SceneManager.getSceneById(45), game.getEngine().getScene());
        assertSame(popup, game.getEngine().getScene().getChildScene());
        popup.onClick(popup.closeButton);
        assertTrue(game.isFinishing());
    }
}
