package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.utils.TimeManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.utils.TimeCounter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartCountdownsTest
{
    @Test
    public void aNewStartTicksNoCountdownOfAnEarlierStart() throws Exception
    {
        int[] ticks = { 0 };
        TimeManager.getInstance().register(new TimeCounter(0)
        {
            @Override
            public void update(long now)
            {
                ticks[0]++;
            }
        }, false);
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ticks[0]);
    }
}
