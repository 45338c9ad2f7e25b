package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.data.Building;

import java.time.Duration;

import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HeroPromotionSceneTest
{
    @Test
    public void aWatchedVideoClaimsTheNewHeroOnce() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Building hero = null;
        for (Building b : Building.getAll())
        {
            if (hero == null && b.isUnlockable())
            {
                hero = b;
            }
        }
        HeroPromotionScene scene = SceneManager.getScene(HeroPromotionScene.class);
        scene.setData2(hero).showOn(SceneManager.getCurrentScene());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        scene.extraButton.onAreaTouched(TouchEvent.obtain(0, 0, TouchEvent.ACTION_DOWN, 0, null), 1, 1);
        scene.extraButton.onAreaTouched(TouchEvent.obtain(0, 0, TouchEvent.ACTION_UP, 0, null), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hero.isOwned());
        assertFalse(hero.isClaimable());
    }
}
