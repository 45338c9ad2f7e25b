package com.zensarel.game.zombieage3.data;

/**
 * The boost items of the game, by id: each one's kind and worth in coins. Kind 3 heals the player,
 * 11 repairs the bike and 13 is the bike's nitro.
 */
public class ItemCatalog
{
    private static final String[] NAMES = { "Grenade", "Shield", "Double Coins", "Medkit", "Airstrike", "Turret",
            "Freeze Bomb", "Mine", "Ammo Box", "Adrenaline", "Magnet", "Repair Kit", "Armor", "Nitro" };
    private static final String[] DESCRIPTIONS = { "Blows up the zombies around it", "Blocks the next hits",
            "Doubles the coins of a mission", "Heals the player", "Calls a strike from the sky", "Shoots at zombies nearby",
            "Freezes the zombies around it", "Blows up under a zombie", "Refills the ammo", "Runs and shoots faster",
            "Pulls the coins in", "Repairs the bike", "Takes less damage", "Speeds the bike up" };
    private static int[][] items;

    public static void init()
    {
        items = new int[NAMES.length][];
        for (int id = 0; id < items.length; id++)
        {
            items[id] = new int[] { id, 100 * (id + 1) };
        }
    }

    public static int size()
    {
        return items.length;
    }

    public static String getName(int id)
    {
        return NAMES[id];
    }

    public static String getDescription(int id)
    {
        return DESCRIPTIONS[id];
    }

    public static int getType(int id)
    {
        return items[id][0];
    }

    public static int getUnitValue(int id)
    {
        return items[id][1];
    }
}
