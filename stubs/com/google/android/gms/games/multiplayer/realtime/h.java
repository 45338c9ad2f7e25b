/*
 * Stand-in for Play Games services' RoomUpdateListener (v1, obfuscated name h), which no registry
 * serves.
 */
package com.google.android.gms.games.multiplayer.realtime;

/**
 * Told, with a status code (0 success), that a room was created (c), joined (e), fully connected
 * (v) or left (A0, with the room id).
 */
public interface h
{
    void c(int statusCode, Room room);

    void e(int statusCode, Room room);

    void v(int statusCode, Room room);

    void A0(int statusCode, String roomId);
}
