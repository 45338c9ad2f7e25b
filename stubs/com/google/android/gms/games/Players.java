/*
 * Stand-in for Play Games services' Players API, which no registry serves.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The signed-in player.
 */
public class Players
{
    /** The current player, or null when nobody is signed in. */
    public Player i(GoogleApiClient client)
    {
        return client.getPlayer();
    }

    /** The current player's id, or null when nobody is signed in. */
    public String f(GoogleApiClient client)
    {
        return client.u() ? client.getPlayer().Z3() : null;
    }
}
