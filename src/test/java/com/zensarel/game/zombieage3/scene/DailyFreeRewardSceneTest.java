package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.data.GameData;

import java.time.Duration;

import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import reward.RewardLogic;

@RunWith(RobolectricTestRunner.class)
public class DailyFreeRewardSceneTest
{
    @Test
    public void eachWatchedVideoPaysTheDailyFreeCoinsOnce() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GameData data = GameData.getInstance();
        DailyFreeRewardScene scene = SceneManager.getScene(DailyFreeRewardScene.class);
        scene.setData(0).showOn(SceneManager.getCurrentScene());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        UiButton watch = null;
        for (int i = 0; i < scene.background.getChildCount(); i++)
        {
            IEntity child = scene.background.getChildByIndex(i);
            if (child instanceof UiButton && ((UiButton) child).getTextureRegion() == TextureLoader.getRegion("b_watch.png"))
            {
                watch = (UiButton) child;
            }
        }
        int coins = data.getCoins() + RewardLogic.calcScaledCoin(0) + RewardLogic.calcScaledCoin(1);

        for (int i = 0; i < 2; i++)
        {
            watch.onAreaTouched(TouchEvent.obtain(0, 0, TouchEvent.ACTION_DOWN, 0, null), 1, 1);
            watch.onAreaTouched(TouchEvent.obtain(0, 0, TouchEvent.ACTION_UP, 0, null), 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(coins, data.getCoins());
        assertEquals(2, data.getSaveData().getRewardStats().getCoinWatchCount());
    }
}
