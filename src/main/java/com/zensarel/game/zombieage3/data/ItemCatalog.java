package com.zensarel.game.zombieage3.data;

/**
 * The boost items of the game, by id: each one's kind and worth in coins. Kind 2 is the kunai (a
 * raging boss closes in slower), 3 the medkit and 11 the repair kit (they heal the player), 4 the
 * radar (the zombies show as dots) and 13 the bike's nitro (a race rides a faster speed tier). The
 * other kinds, the rocket (5) and the laser (10) among them, have no effect in a run.
 */
public class ItemCatalog
{
    private static final String[] NAMES = { "Boost 0", "Boost 1", "Kunai", "Medkit", "Radar", "Rocket",
            "Boost 6", "Boost 7", "Boost 8", "Boost 9", "Laser", "Repair Kit", "Boost 12", "Nitro" };
    private static final String[] DESCRIPTIONS = { "No effect in a run", "No effect in a run",
            "Slows a raging boss", "Heals the player", "Zombies on a radar", "No effect in a run",
            "No effect in a run", "No effect in a run", "No effect in a run", "No effect in a run",
            "No effect in a run", "Heals the player", "No effect in a run", "Speeds up a race" };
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
