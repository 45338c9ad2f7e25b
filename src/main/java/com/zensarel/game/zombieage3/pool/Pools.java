package com.zensarel.game.zombieage3.pool;

import com.zensarel.game.zombieage3.actor.PlayerBike;
import com.zensarel.game.zombieage3.handler.Road;

/**
 * Who and where a mission is played: the player, the partner riding along (or null) and the road.
 */
public class Pools
{
    private static Pools instance;

    private final PlayerBike player;
    private final PlayerBike partner;
    private final Road level;

    private Pools(PlayerBike player, PlayerBike partner, Road level)
    {
        this.player = player;
        this.partner = partner;
        this.level = level;
    }

    /**
     * Replaces any earlier instance; made when a mission starts.
     */
    public static Pools create(PlayerBike player, PlayerBike partner, Road level)
    {
        instance = new Pools(player, partner, level);
        return instance;
    }

    public static Pools getInstance()
    {
        return instance;
    }

    public PlayerBike getPlayer()
    {
        return player;
    }

    public PlayerBike getPartner()
    {
        return partner;
    }

    public Road getLevel()
    {
        return level;
    }
}
