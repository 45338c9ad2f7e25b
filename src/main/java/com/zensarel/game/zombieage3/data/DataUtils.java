package com.zensarel.game.zombieage3.data;

/**
 * The kind of spawn a zombie is given with its data (its data id): -1 a plain zombie, 0 a boss or
 * chaser that rams what it meets, 1 a zombie among humans (it wanders and turns on them), 2 a
 * rage-mode zombie and 3 one that escapes past the left edge.
 */
public class DataUtils
{
    public static boolean isValidData(int dataId)
    {
        return dataId >= 0;
    }

    public static boolean isBossType(int dataId)
    {
        return dataId == 0;
    }

    public static boolean isHuman(int dataId)
    {
        return dataId == 1;
    }

    public static boolean isSpecialMode(int dataId)
    {
        return dataId == 2;
    }

    public static boolean hasFlag(int dataId)
    {
        return dataId == 3;
    }
}
