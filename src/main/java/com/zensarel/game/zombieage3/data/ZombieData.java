package com.zensarel.game.zombieage3.data;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.utils.RES;

/**
 * The numbers of one kind of zombie at its selected level: zombies 0 to 8, bosses 9 to 17 and the
 * event zombies 200 to 204. Each level adds a quarter of the first level's health and damage; a
 * variant (spawn tier) above 1 is an elite with twice the health.
 */
public class ZombieData
{
    public static final int LEVEL_COUNT = 10;

    // id, health, damage, speed, shield health, move type
    private static final int[][] KINDS = {
            { 0, 60, 8, 60, 40, 0 }, { 1, 140, 15, 45, 60, 0 }, { 2, 80, 10, 70, 40, 0 },
            { 3, 90, 12, 55, 50, 1 }, { 4, 100, 12, 65, 50, 2 }, { 5, 200, 18, 40, 0, 0 },
            { 6, 70, 9, 90, 0, 0 }, { 7, 50, 30, 75, 0, 0 }, { 8, 90, 10, 50, 0, 1 },
            { 9, 2000, 30, 50, 0, 0 }, { 10, 1500, 25, 120, 0, 3 }, { 11, 2500, 35, 45, 0, 0 },
            { 12, 3000, 35, 50, 0, 0 }, { 13, 3000, 40, 55, 0, 1 }, { 14, 3500, 40, 50, 0, 0 },
            { 15, 1500, 25, 130, 0, 3 }, { 16, 4000, 45, 40, 0, 2 }, { 17, 5000, 50, 45, 0, 0 },
            { 200, 150, 12, 60, 0, 0 }, { 201, 150, 12, 60, 0, 0 }, { 202, 120, 10, 65, 0, 0 },
            { 203, 180, 14, 55, 0, 0 }, { 204, 180, 14, 55, 0, 0 } };
    private static final String[][] SHIELDS = { { "z1_helmet" }, { "z2_helmet" }, { "z3_helmet" },
            { "z4_helmet1" }, { "z5_helmet" } };
    private static final String[][] PIECES = { {}, {}, {}, { "z4_knife1" }, { "z5_fire", "z5_bomb1" } };

    private final int[] kind;
    private int level;
    private int variant;

    public ZombieData(int id)
    {
        int[] found = KINDS[0];
        for (int[] k : KINDS)
        {
            if (k[0] == id)
            {
                found = k;
            }
        }
        kind = found;
    }

    public static ZombieData getZombie(int id)
    {
        return new ZombieData(id);
    }

    public void select(int level, int variant)
    {
        this.level = level;
        this.variant = variant;
    }

    public int getId()
    {
        return kind[0];
    }

    public String getDisplayName()
    {
        return kind[0] >= 200 ? RES.event_zombie_names[kind[0] - 200]
                : kind[0] >= 9 && kind[0] <= 17 ? "Boss " + (kind[0] - 8) : "Zombie " + (kind[0] + 1);
    }

    public int getLevel()
    {
        return level;
    }

    public int getLevelCount()
    {
        return LEVEL_COUNT;
    }

    public int getVariant()
    {
        return variant;
    }

    public int getHealth()
    {
        return kind[1] * (4 + level) / 4 * (variant > 1 ? 2 : 1);
    }

    public int getDamage()
    {
        return kind[2] * (4 + level) / 4;
    }

    /**
     * Camera units per second.
     */
    public float getSpeed()
    {
        return kind[3] * RGame.SCALE_FACTOR;
    }

    public int getShieldHealth()
    {
        return kind[4] * (4 + level) / 4;
    }

    /**
     * The most the shield can hold.
     */
    public int getComboLimit()
    {
        return getShieldHealth();
    }

    /**
     * 0 walks, 1 runs, 2 hops, 3 drives.
     */
    public int getMoveType()
    {
        return kind[5];
    }

    public float getBodyWidth()
    {
        return (kind[0] >= 9 && kind[0] <= 17 ? 60 : 30) * RGame.SCALE_FACTOR;
    }

    /**
     * Half the width of the body's hit box.
     */
    public float getBodyY()
    {
        return getBodyWidth() / 2;
    }

    /**
     * Seconds between attacks.
     */
    public float getAttackDelay()
    {
        return 1.2f;
    }

    public float getFireDelay()
    {
        return 2.5f;
    }

    public float getAttackRangeX()
    {
        return getBodyWidth() + 30 * RGame.SCALE_FACTOR;
    }

    public float getAttackRangeY()
    {
        return 20 * RGame.SCALE_FACTOR;
    }

    /**
     * The parts hidden while frozen.
     */
    public String[] getPieceNames()
    {
        return kind[0] < PIECES.length ? PIECES[kind[0]] : new String[0];
    }

    /**
     * The parts that make up the shield (helmet).
     */
    public String[] getShieldSpriteNames()
    {
        return kind[0] < SHIELDS.length ? SHIELDS[kind[0]] : new String[0];
    }
}
