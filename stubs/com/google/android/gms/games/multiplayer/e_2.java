/*
 * Stand-in for Play Games services' OnInvitationReceivedListener (v1, obfuscated name e_2), which
 * no registry serves.
 */
package com.google.android.gms.games.multiplayer;

/**
 * Told of invitations arriving (r) and withdrawn (c1, with the invitation id).
 */
public interface e_2
{
    void r(Invitation invitation);

    void c1(String invitationId);
}
