/*
 * Stand-in for Play Games services' RoomConfig (v1, obfuscated name d_2), which no registry serves.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * How to create or join a room: its listeners, the invitation to accept, the players to invite and
 * the auto-match criteria.
 */
public class d_2
{
    final h roomListener;
    b_2 messageListener;
    f_2 statusListener;
    String invitationId;
    final ArrayList<String> invitedIds = new ArrayList<>();
    Bundle autoMatchCriteria;

    private d_2(h roomListener)
    {
        this.roomListener = roomListener;
    }

    /** Builds a room configuration. */
    public static class a_2
    {
        private final d_2 config;

        a_2(h roomListener)
        {
            config = new d_2(roomListener);
        }

        /** The invitation to accept. */
        public void e(String invitationId)
        {
            config.invitationId = invitationId;
        }

        public void f(b_2 messageListener)
        {
            config.messageListener = messageListener;
        }

        public void i(f_2 statusListener)
        {
            config.statusListener = statusListener;
        }

        /** Players to invite. */
        public void a(ArrayList<String> playerIds)
        {
            config.invitedIds.addAll(playerIds);
        }

        /** Auto-match criteria made by {@link d_2#c}. */
        public void d(Bundle criteria)
        {
            config.autoMatchCriteria = criteria;
        }

        public d_2 c()
        {
            return config;
        }
    }

    public static a_2 b(h roomListener)
    {
        return new a_2(roomListener);
    }

    /** Auto-match criteria: how many players to match and their exclusive bit mask. */
    public static Bundle c(int minPlayers, int maxPlayers, long exclusiveBitMask)
    {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minPlayers);
        criteria.putInt("max_automatch_players", maxPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }
}
