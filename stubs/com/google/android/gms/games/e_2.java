/*
 * Stand-in for Play Games services' Games entry point (v1, obfuscated name e_2), which no registry
 * serves.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.a0.k;
import com.google.android.gms.games.achievement.b_2;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.snapshot.c_2;

/**
 * The games services: achievements (m), events (o), leaderboards (p), invitations (q), real-time
 * rooms (s), players (u) and saved games (w).
 */
public final class e_2
{
    public static final b_2 m = new b_2();
    public static final Events o = new Events();
    public static final k p = new k();
    public static final Invitations q = new Invitations();
    public static final RealTimeMultiplayer s = new RealTimeMultiplayer();
    public static final Players u = new Players();
    public static final c_2 w = new c_2();

    private e_2()
    {
    }

    /** The service's settings screen. */
    public static Intent O(GoogleApiClient client)
    {
        return new Intent("com.google.android.gms.games.SHOW_SETTINGS");
    }
}
