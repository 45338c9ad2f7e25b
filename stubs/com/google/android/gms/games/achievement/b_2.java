/*
 * Stand-in for Play Games services' Achievements API (v1, obfuscated name b_2), which no registry
 * serves.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Achievements unlocked on this device.
 */
public class b_2
{
    /** Result of an unlock: status 0, or 3003 when the achievement was unlocked before. */
    public static class b_3
    {
        private final Status status;

        b_3(Status status)
        {
            this.status = status;
        }

        public Status getStatus()
        {
            return status;
        }
    }

    /** The service's achievements screen. */
    public Intent g(GoogleApiClient client)
    {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }

    /** Unlocks an achievement. */
    public PendingResult<b_3> d(GoogleApiClient client, String achievementId)
    {
        SharedPreferences preferences = client.getPreferences();
        String key = "achievement." + achievementId;
        int code = !client.u() ? Status.SIGN_IN_REQUIRED : preferences.getBoolean(key, false) ? 3003 : 0;
        if (code == 0)
        {
            preferences.edit().putBoolean(key, true).apply();
        }
        return new PendingResult<>(new b_3(new Status(code)));
    }
}
