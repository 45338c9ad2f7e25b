package com.zensarel.game.zombieage3.item;

/**
 * The items that can drop in a mission, by item id: the bike's (repair, nitro), the ones found on
 * the way, and the ones in broken obstacles.
 */
public class ItemTable
{
    public static int[] vehicleItems;
    public static int[] items;
    public static int[] secondaryItems;

    public static void init()
    {
        vehicleItems = new int[] { 11, 13 };
        items = new int[] { 0, 1, 2, 3 };
        secondaryItems = new int[] { 3, 5, 8 };
    }
}
