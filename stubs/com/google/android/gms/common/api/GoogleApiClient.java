/*
 * Stand-in for Google Play services' GoogleApiClient as used for Play Games (v1), which no registry
 * serves: a local sign-in on this device.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.games.Player;

import java.util.UUID;

/**
 * Connection to the games service. Connecting signs in the player of this device, whose id is made
 * on the first sign-in and kept, with the player's data, in the app's preferences.
 */
public class GoogleApiClient
{
    private final SharedPreferences preferences;
    private Player player;

    public GoogleApiClient(Context context)
    {
        preferences = context.getSharedPreferences("games", Context.MODE_PRIVATE);
    }

    public void connect()
    {
        String id = preferences.getString("player.id", null);
        if (id == null)
        {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("player.id", id).apply();
        }
        player = new Player(id, preferences.getString("player.name", "Player"));
    }

    /** Whether a player is signed in. */
    public boolean u()
    {
        return player != null;
    }

    /** Disconnects, signing the player out. */
    public void i()
    {
        player = null;
    }

    public Player getPlayer()
    {
        return player;
    }

    public SharedPreferences getPreferences()
    {
        return preferences;
    }
}
