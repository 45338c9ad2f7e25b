package com.zensarel.game.zombieage3.item;

/**
 * The bosses of the game, ids 9 to 17.
 */
public class BossTable
{
    private static final int FIRST_BOSS = 9;
    private static final int LAST_BOSS = 17;

    public static boolean exists(int id)
    {
        return id >= FIRST_BOSS && id <= LAST_BOSS;
    }
}
