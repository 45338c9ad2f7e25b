/*
 * Stand-in for Play Games services' SnapshotContents (v1), which no registry serves.
 */
package com.google.android.gms.games.snapshot;

/**
 * The data of a saved game.
 */
public class SnapshotContents
{
    private byte[] data;

    SnapshotContents(byte[] data)
    {
        this.data = data;
    }

    /** Replaces the data; it is stored on commit. */
    public void Z1(byte[] data)
    {
        this.data = data.clone();
    }

    public byte[] readFully()
    {
        return data.clone();
    }
}
