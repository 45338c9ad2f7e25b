package com.zensarel.game.zombieage3.data;

/**
 * A sidekick who fights beside the player with a gun of the player's arsenal.
 */
public class Sidekick
{
    private static final Sidekick[] ALL = { new Sidekick(0, 2), new Sidekick(1, 5), new Sidekick(2, 9) };

    private final int id;
    private final int gunId;

    private Sidekick(int id, int gunId)
    {
        this.id = id;
        this.gunId = gunId;
    }

    /**
     * The sidekick with this id, or null.
     */
    public static Sidekick getById(int id)
    {
        return id >= 0 && id < ALL.length ? ALL[id] : null;
    }

    public int getGunId()
    {
        return gunId;
    }
}
