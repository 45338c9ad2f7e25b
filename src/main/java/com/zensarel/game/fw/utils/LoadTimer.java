package com.zensarel.game.fw.utils;

import android.os.SystemClock;

/**
 * Logs how long each step of loading takes: mark(name) logs the time since the previous mark.
 */
public class LoadTimer
{
    private static long last = SystemClock.uptimeMillis();

    public static void start()
    {
        last = SystemClock.uptimeMillis();
    }

    public static void mark(String name)
    {
        long now = SystemClock.uptimeMillis();
        Logger.debug("LoadTimer", name, now - last, "ms");
        last = now;
    }
}
