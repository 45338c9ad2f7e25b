/*
 * Stand-in for Play Games services' Invitation (v1), which no registry serves.
 */
package com.google.android.gms.games.multiplayer;

import android.os.Parcelable;

/**
 * An invitation to a room.
 */
public interface Invitation extends Parcelable
{
    /** The invitation id. */
    String J3();
}
