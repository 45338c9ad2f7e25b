package com.zensarel.game.zombieage3.data.item;

import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.zombieage3.data.ItemCatalog;

/**
 * A boost item: how many the player has (saved), its kind, its worth in coins, and for a refilling
 * item (fuel) its capacity and its consume and refill rates.
 */
public class Item extends DataGroup
{
    private final SecureIntData count = add(new SecureIntData(0));
    private final int type;
    private final int unitValue;
    private int capacity;
    private float consumeRate;
    private float refillRate;

    public Item(int id, int type, int unitValue)
    {
        super(id);
        this.type = type;
        this.unitValue = unitValue;
    }

    public String getName()
    {
        return ItemCatalog.getName(getId());
    }

    public int getType()
    {
        return type;
    }

    public int getUnitValue()
    {
        return unitValue;
    }

    public int getQuantity()
    {
        return count.getValue();
    }

    public void addCount(int amount)
    {
        count.addValue(amount);
    }

    public Item setCapacity(int capacity)
    {
        this.capacity = capacity;
        return this;
    }

    public Item setConsumeRate(float rate)
    {
        consumeRate = rate;
        return this;
    }

    public Item setRefillRate(float rate)
    {
        refillRate = rate;
        return this;
    }
}
