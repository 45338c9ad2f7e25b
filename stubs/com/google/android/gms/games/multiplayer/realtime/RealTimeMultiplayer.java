/*
 * Stand-in for Play Games services' RealTimeMultiplayer API (v1), which no registry serves.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Real-time rooms on this device. A room holds the signed-in player; no other player reaches
 * this device, so invited players never answer, auto-matching finds nobody and no message arrives.
 * The listeners are told on the main thread, as the service does.
 */
public class RealTimeMultiplayer
{
    /** Status of a join whose invitation is unknown. */
    public static final int NO_INVITATION = 6002;

    /** The service's waiting room screen. */
    public Intent l(GoogleApiClient client, Room room, int minParticipants)
    {
        return new Intent("com.google.android.gms.games.SHOW_WAITING_ROOM")
                .putExtra("min_participants", minParticipants);
    }

    /** The service's screen for picking players to invite. */
    public Intent b(GoogleApiClient client, int minPlayers, int maxPlayers)
    {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_PLAYERS").putExtra("min_players", minPlayers)
                .putExtra("max_players", maxPlayers);
    }

    /**
     * Creates a room and connects the signed-in player to it. The room is fully connected at once
     * only when it waits for nobody else.
     */
    public void g(GoogleApiClient client, final d_2 config)
    {
        if (!client.u())
        {
            new Handler(Looper.getMainLooper()).post(() -> config.roomListener.c(Status.SIGN_IN_REQUIRED, null));
            return;
        }
        final Room room = new Room(new ArrayList<>(Collections.singletonList(client.getPlayer().Z3())));
        new Handler(Looper.getMainLooper()).post(() -> {
            config.roomListener.c(0, room);
            if (config.statusListener != null)
            {
                config.statusListener.l(room);
                if (config.autoMatchCriteria != null)
                {
                    config.statusListener.p(room);
                }
                config.statusListener.i(room);
            }
            if (config.autoMatchCriteria == null && config.invitedIds.isEmpty())
            {
                config.roomListener.v(0, room);
            }
        });
    }

    /** Joins the room of an invitation. No invitation reaches this device, so joining fails. */
    public void h(GoogleApiClient client, final d_2 config)
    {
        new Handler(Looper.getMainLooper()).post(() -> config.roomListener.e(NO_INVITATION, null));
    }
}
