package com.zensarel.game.zombieage3.data;

/**
 * A mission's setup: its mode, how many zombies of each of the 8 kinds come, and its target (the
 * boss in boss modes 1, 3 and 8, the survivor in mode 4). Mode 2 is the endless mode.
 */
public class LevelConfig
{
    private static final int ENDLESS_MODE = 2;

    private final int mode;
    private final int[] zombieCounts;
    private final int targetId;

    public LevelConfig(int mode, int[] zombieCounts, int targetId)
    {
        this.mode = mode;
        this.zombieCounts = zombieCounts;
        this.targetId = targetId;
    }

    public static boolean isEndless(int mode)
    {
        return mode == ENDLESS_MODE;
    }

    public int getMode()
    {
        return mode;
    }

    public int[] getZombieCounts()
    {
        return zombieCounts;
    }

    public int getTargetId()
    {
        return targetId;
    }
}
