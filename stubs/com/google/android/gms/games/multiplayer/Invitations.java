/*
 * Stand-in for Play Games services' Invitations API (v1), which no registry serves.
 */
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Invitations. No other player reaches this device, so none ever arrives.
 */
public class Invitations
{
    /** Registers the listener for invitations; it is never called. */
    public void a(GoogleApiClient client, e_2 listener)
    {
    }

    /** The service's invitation inbox screen. */
    public Intent b(GoogleApiClient client)
    {
        return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
    }
}
