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
    private static final int CASH_ITEM_VALUE = 1000;
    private static final int MAX_QUANTITY = 99;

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

    public String getDescription()
    {
        return ItemCatalog.getDescription(getId());
    }

    public int getType()
    {
        return type;
    }

    public int getUnitValue()
    {
        return unitValue;
    }

    /**
     * The name in the item's icon region i_b_<name>.png: its id.
     */
    public String getIconName()
    {
        return String.valueOf(getId());
    }

    /**
     * The dearest items, worth a thousand coins or more, are sold for cash: a cash a hundred coins.
     */
    public boolean isCashItem()
    {
        return unitValue >= CASH_ITEM_VALUE;
    }

    /**
     * The price of one, in cash for a cash item, else in coins.
     */
    public int getPrice()
    {
        return isCashItem() ? unitValue / 100 : unitValue;
    }

    /**
     * How many the player may hold: its capacity, for a refilling item, else a fixed number.
     */
    public int getMaxQuantity()
    {
        return capacity > 0 ? capacity : MAX_QUANTITY;
    }

    /**
     * Sets how many the player holds (the tutorial's starter boosts).
     */
    public void setLevel(int quantity)
    {
        count.setValue(quantity);
        save();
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
