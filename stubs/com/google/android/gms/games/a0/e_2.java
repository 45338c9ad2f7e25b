/*
 * Stand-in for Play Games services' LeaderboardScore (v1, obfuscated name e_2), which no registry
 * serves.
 */
package com.google.android.gms.games.a0;

import com.google.android.gms.games.Player;

/**
 * An entry of a leaderboard: the player holding it and its rank.
 */
public class e_2
{
    private final Player holder;
    private final long rank;

    e_2(Player holder, long rank)
    {
        this.holder = holder;
        this.rank = rank;
    }

    /** The player holding the score. */
    public Player S0()
    {
        return holder;
    }

    /** The rank, from 1. */
    public long O1()
    {
        return rank;
    }
}
