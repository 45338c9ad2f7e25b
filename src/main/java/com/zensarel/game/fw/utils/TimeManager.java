package com.zensarel.game.fw.utils;

import com.zensarel.game.zombieage3.utils.TimeCounter;

import java.util.ArrayList;

/**
 * The countdown ticker: each update() moves the registered counters on by the local time passed.
 */
public class TimeManager
{
    private static final TimeManager instance = new TimeManager();

    private final ArrayList<TimeCounter> counters = new ArrayList<TimeCounter>();

    public static TimeManager getInstance()
    {
        return instance;
    }

    /** Local time in milliseconds. */
    public static long currentTime()
    {
        return System.currentTimeMillis();
    }

    /**
     * A counter is kept once; with force it is brought up to date at once.
     */
    public synchronized void register(TimeCounter counter, boolean force)
    {
        if (!counters.contains(counter))
        {
            counters.add(counter);
        }
        if (force)
        {
            counter.update(currentTime());
        }
    }

    /**
     * Drops every counter, so that a new start of the game registers its own counters alone.
     */
    public synchronized void clear()
    {
        counters.clear();
    }

    public synchronized void update()
    {
        long now = currentTime();
        for (TimeCounter counter : new ArrayList<TimeCounter>(counters))
        {
            counter.update(now);
        }
    }
}
