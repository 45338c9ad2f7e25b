/*
 * Stand-in for Play Games services' RealTimeMessageReceivedListener (v1, obfuscated name b_2),
 * which no registry serves.
 */
package com.google.android.gms.games.multiplayer.realtime;

/**
 * Told of messages received in a room.
 */
public interface b_2
{
    void Y(RealTimeMessage message);
}
