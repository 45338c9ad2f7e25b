package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.data.GameData;

import java.time.Duration;

import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MapOffersTest
{
    @Test
    public void afterGamesTheMapStartsTheBanksSaleAndShowsIt() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GameData data = GameData.getInstance();
        data.setTutorialStep(11);
        MapScene map = SceneManager.getScene(MapScene.class);
        for (int game = 0; game < 4 && !(map.getChildScene() instanceof BankPromotion); game++)
        {
            if (map.getChildScene() instanceof DailyLoginScene)
            {
                DailyLoginScene login = (DailyLoginScene) map.getChildScene();
                login.closeButton.onAreaTouched(TouchEvent.obtain(0, 0, TouchEvent.ACTION_DOWN, 0, null), 1, 1);
                login.closeButton.onAreaTouched(TouchEvent.obtain(0, 0, TouchEvent.ACTION_UP, 0, null), 1, 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            map.clearChildScene();
            data.getSaveData().getRewardStats().increasePlayCount();
            AdManager.lastAdTime = System.currentTimeMillis() - 61_000;
            SceneManager.showScene(map);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertTrue(data.getCatalog().getSale().isRunning());
        assertTrue(map.getChildScene() instanceof BankPromotion);
    }
}
