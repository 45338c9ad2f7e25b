/*
 * Stand-in for Play Games services' SnapshotMetadata (v1), which no registry serves.
 */
package com.google.android.gms.games.snapshot;

/**
 * Description and time of last change of a saved game.
 */
public class SnapshotMetadata
{
    private final String description;
    private final long lastModified;

    SnapshotMetadata(String description, long lastModified)
    {
        this.description = description;
        this.lastModified = lastModified;
    }

    public String getDescription()
    {
        return description;
    }

    /** Time of the last change, in milliseconds. */
    public long r1()
    {
        return lastModified;
    }
}
