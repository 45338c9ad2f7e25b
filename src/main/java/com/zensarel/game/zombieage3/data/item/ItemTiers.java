package com.zensarel.game.zombieage3.data.item;

import com.badlogic.gdx.utils.Array;

/**
 * The packs a boost item is sold in: four sizes, the larger ones at a discount. Every kind of item
 * is sold in the same packs.
 */
public class ItemTiers
{
    private static final int[] AMOUNTS = { 1, 5, 10, 20 };
    private static final int[] DISCOUNTS = { 0, 5, 10, 20 };
    private static ItemTiers instance;

    private final Array<ItemTier> tiers = new Array<ItemTier>();

    /**
     * A pack: how many items, and the discount in percent.
     */
    public static class ItemTier
    {
        public final int amount;
        public final int discount;

        public ItemTier(int amount, int discount)
        {
            this.amount = amount;
            this.discount = discount;
        }
    }

    private ItemTiers()
    {
        for (int i = 0; i < AMOUNTS.length; i++)
        {
            tiers.add(new ItemTier(AMOUNTS[i], DISCOUNTS[i]));
        }
    }

    public static ItemTiers getInstance()
    {
        if (instance == null)
        {
            instance = new ItemTiers();
        }
        return instance;
    }

    public Array<ItemTier> getTiers(int type)
    {
        return tiers;
    }
}
