/*
 * Stand-in for Play Games services' RoomStatusUpdateListener (v1, obfuscated name f_2), which no
 * registry serves.
 */
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * Told of a room's state: connecting (l), auto-matching (p), this player connected (i) or
 * disconnected (y); peers invited (b), declined (g), joined (s), left (m), connected (C) or
 * disconnected (z); peer-to-peer links up (d1) or down (S0).
 */
public interface f_2
{
    void l(Room room);

    void p(Room room);

    void i(Room room);

    void y(Room room);

    void b(Room room, List<String> participantIds);

    void g(Room room, List<String> participantIds);

    void s(Room room, List<String> participantIds);

    void m(Room room, List<String> participantIds);

    void C(Room room, List<String> participantIds);

    void z(Room room, List<String> participantIds);

    void d1(String participantId);

    void S0(String participantId);
}
