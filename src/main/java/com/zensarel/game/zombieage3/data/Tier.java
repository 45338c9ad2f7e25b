/*
 * Mutable holder for a tier id, an amount and a float ratio, each zero until set.
 */
package com.zensarel.game.zombieage3.data;

public class Tier
{
    private int amount;
    private int tierId;
    private float ratio;

    public int getAmount()
    {
        return amount;
    }

    public int getTierId()
    {
        return tierId;
    }

    public float getRatio()
    {
        return ratio;
    }

    public void setAmount(int value)
    {
        amount = value;
    }

    public void setTierId(int value)
    {
        tierId = value;
    }

    public void setRatio(float value)
    {
        ratio = value;
    }
}
