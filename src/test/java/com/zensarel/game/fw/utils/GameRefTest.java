package com.zensarel.game.fw.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameRefTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void graphicsModeChangeAppliesFromTheNextStart()
    {
        GameRef running = new GameRef(context);
        boolean hd = running.isHdGraphicEnabled();
        running.setHdGraphicEnabled(!hd);
        assertEquals(hd, running.isHdGraphicEnabled());
        assertEquals(!hd, running.isHdGraphicSaved());
        assertEquals(!hd, new GameRef(context).isHdGraphicEnabled());
    }
}
