/*
 * Stand-in for Play Games services' Events API, which no registry serves.
 */
package com.google.android.gms.games;

import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Event counters of the signed-in player, kept on this device.
 */
public class Events
{
    /** Adds count to the event's counter. */
    public void b(GoogleApiClient client, String eventId, int count)
    {
        if (client.u())
        {
            SharedPreferences preferences = client.getPreferences();
            preferences.edit().putLong("event." + eventId, preferences.getLong("event." + eventId, 0) + count).apply();
        }
    }
}
