package com.zensarel.game.zombieage3.data;

/**
 * The rank at which each stage of the map opens.
 */
public class Unlocks
{
    private static final int[] STAGE_RANKS = { 0, 5, 10, 20, 30 };

    public static boolean isUnlocked(int stage)
    {
        return stage >= 0 && stage < STAGE_RANKS.length && GameData.getInstance().getLevel() >= STAGE_RANKS[stage];
    }
}
