/*
 * Stand-in for Play Games services' real-time Room (v1), which no registry serves.
 */
package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;

/**
 * A real-time room and the ids of its participants.
 */
public class Room
{
    private final ArrayList<String> participantIds;

    Room(ArrayList<String> participantIds)
    {
        this.participantIds = participantIds;
    }

    /** The participant ids. */
    public ArrayList<String> c3()
    {
        return participantIds;
    }
}
