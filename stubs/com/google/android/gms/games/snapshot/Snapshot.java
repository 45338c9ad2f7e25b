/*
 * Stand-in for Play Games services' Snapshot (a saved game, v1), which no registry serves.
 */
package com.google.android.gms.games.snapshot;

/**
 * A saved game as opened: its name, the stored version it was opened at, metadata and contents.
 */
public class Snapshot
{
    final String name;
    int version;
    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;

    Snapshot(String name, int version, SnapshotMetadata metadata, byte[] data)
    {
        this.name = name;
        this.version = version;
        this.metadata = metadata;
        contents = new SnapshotContents(data);
    }

    /** The metadata. */
    public SnapshotMetadata C()
    {
        return metadata;
    }

    /** The contents. */
    public SnapshotContents b4()
    {
        return contents;
    }
}
