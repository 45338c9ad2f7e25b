package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.Screen;
import com.zensarel.game.zombieage3.data.GameData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GiftCodeTest
{
    @Test
    public void aCodeTypedOnThePadPaysOnceThenIsWrongAsIsAnEmptyField() throws Exception
    {
        GameServer.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "5a1e0c2b9f3d4e67");
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        OptionsScene options = SceneManager.getScene(OptionsScene.class);
        SceneManager.showScene(options);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screen.tap("i_redeem");
        int coins = GameData.getInstance().getCoins();

        for (String key : new String[] { "b_5", "b_1", "b_5", "b_1", "b_5", "b_1", "b_5", "b_claim" })
        {
            Screen.tap(key);
        }
        assertTrue(Screen.shows("Code accepted!"));
        assertEquals(coins + 500, GameData.getInstance().getCoins());

        Screen.tap("b_okay");
        Screen.tap("b_claim");
        assertTrue(Screen.shows("Wrong code"));
        Screen.tap("b_back");
        Screen.tap("i_redeem");
        Screen.tap("b_claim");
        assertTrue(Screen.shows("Wrong code"));
        assertEquals(coins + 500, GameData.getInstance().getCoins());
    }
}
