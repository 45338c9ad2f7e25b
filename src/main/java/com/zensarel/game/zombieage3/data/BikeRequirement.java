package com.zensarel.game.zombieage3.data;

/**
 * A condition a bike asks besides a rank: metres ridden (type 1, in metres times a thousand) or
 * zombies killed (type 2).
 */
public class BikeRequirement
{
    private final int type;
    private final int value;

    public BikeRequirement(int type, int value)
    {
        this.type = type;
        this.value = value;
    }

    public boolean isActive()
    {
        return value > 0;
    }

    public int getType()
    {
        return type;
    }

    public int getValue()
    {
        return value;
    }
}
