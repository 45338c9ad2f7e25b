package com.zensarel.game.zombieage3.data;

/**
 * Something that drops in a mission: its kind (0 an item, 1 coins for low ammo, 2 coins, 3 a
 * gun), the item or gun it holds, and its amount.
 */
public class Reward
{
    private final int kind;
    private final Object item;
    private final int amount;

    public Reward(int kind, Object item, int amount)
    {
        this.kind = kind;
        this.item = item;
        this.amount = amount;
    }

    public int getType()
    {
        return kind;
    }

    public Object getItem()
    {
        return item;
    }
}
