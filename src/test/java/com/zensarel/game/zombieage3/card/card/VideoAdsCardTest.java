package com.zensarel.game.zombieage3.card.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.scene.HeroRecruitScene;

import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class VideoAdsCardTest
{
    private static VideoAdsCard videoCard(IEntity entity)
    {
        if (entity instanceof VideoAdsCard)
        {
            return (VideoAdsCard) entity;
        }
        for (int i = 0; i < entity.getChildCount(); i++)
        {
            VideoAdsCard card = videoCard(entity.getChildByIndex(i));
            if (card != null)
            {
                return card;
            }
        }
        return null;
    }

    @Test
    public void eachWatchedVideoPaysTheCardsRewardOnceUpToThree() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SceneManager.showScene(39);
        shadowOf(Looper.getMainLooper()).idle();
        VideoAdsCard card = videoCard(SceneManager.getScene(HeroRecruitScene.class));
        GameData data = GameData.getInstance();
        for (int watch = 0; watch < 3; watch++)
        {
            int wallet = data.getCash() + data.getCoins() + card.pendingAd.getAmount();
            card.watchButton.onAreaTouched(TouchEvent.obtain(0, 0, TouchEvent.ACTION_DOWN, 0, null), 1, 1);
            card.watchButton.onAreaTouched(TouchEvent.obtain(0, 0, TouchEvent.ACTION_UP, 0, null), 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(wallet, data.getCash() + data.getCoins());
        }
        assertFalse(card.watchButton.isVisible());
    }
}
