/*
 * Stand-in for Google Play services' GoogleApiClient as used for Play Games (v1), which no registry
 * serves: a local sign-in on this device, with the service's data kept outside the app's data.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.games.Player;

import java.io.File;
import java.util.Random;

/**
 * Connection to the games service. Connecting signs in the player, whose numeric id is made on the
 * first sign-in and kept with the player's data (saved games, scores, achievements, events) where
 * the service would keep them: in a preferences file outside the app's data, named by the system
 * property play.games.store, so that a run on fresh app data finds them. Without the property they
 * are kept with the app's data.
 */
public class GoogleApiClient
{
    private final SharedPreferences preferences;
    private Player player;

    public GoogleApiClient(Context context)
    {
        String store = System.getProperty("play.games.store");
        preferences = store == null ? context.getSharedPreferences("games", Context.MODE_PRIVATE)
                : context.getSharedPreferences(new File(store).getAbsoluteFile(), Context.MODE_PRIVATE);
    }

    public void connect()
    {
        String id = preferences.getString("player.id", null);
        if (id == null)
        {
            id = String.valueOf(new Random().nextLong() & Long.MAX_VALUE);
            preferences.edit().putString("player.id", id).commit();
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
