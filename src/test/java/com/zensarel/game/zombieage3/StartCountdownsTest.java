/*
 * Registers a counter with TimeManager before the game starts, then starts the game and runs the
 * clock three seconds. The counter's update must never run, so a new start ticks no counter
 * registered before it.
 */
package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;

import com.zensarel.game.fw.utils.TimeManager;
import com.zensarel.game.zombieage3.utils.TimeCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartCountdownsTest
{
    @Test
    public void aNewStartTicksNoCountdownOfAnEarlierStart() throws Exception
    {
        // A one-element array lets the anonymous counter increment it.
        int[] ticks = { 0 };
        TimeManager.getInstance().register(new TimeCounter(0)
        {
            @Override
            public void update(long now)
            {
                ticks[0]++;
            }
        }, false);
        Play.start();
        Play.idle(3);
        assertEquals(0, ticks[0]);
    }
}
