/*
 * Stand-in for Play Games services' Snapshots API (saved games, v1, obfuscated name c_2), which no
 * registry serves.
 */
package com.google.android.gms.games.snapshot;

import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Saved games kept whole in the service's preferences, each with a version that every commit raises.
 * A writer that commits over a version newer than the one it opened conflicts with the writer that
 * saved it: its data is kept aside, and the next open reports the conflict (status 4004) until it
 * is resolved.
 */
public class c_2
{
    /**
     * Result of an open: status 0, 4000 (no such save) or 4004 (conflict), the snapshot and, on a
     * conflict, the conflicting one and the conflict id.
     */
    public static class d_2
    {
        private final Status status;
        private final Snapshot snapshot;
        private final Snapshot conflicting;
        private final String conflictId;

        d_2(Status status, Snapshot snapshot, Snapshot conflicting, String conflictId)
        {
            this.status = status;
            this.snapshot = snapshot;
            this.conflicting = conflicting;
            this.conflictId = conflictId;
        }

        public Status getStatus()
        {
            return status;
        }

        /** The snapshot (on a conflict, the saved one). */
        public Snapshot C2()
        {
            return snapshot;
        }

        /** The conflicting snapshot. */
        public Snapshot O2()
        {
            return conflicting;
        }

        /** The conflict id. */
        public String f4()
        {
            return conflictId;
        }
    }

    /** Result of a commit: its status and the metadata written. */
    public static class a_2
    {
        private final Status status;
        private final SnapshotMetadata metadata;

        a_2(Status status, SnapshotMetadata metadata)
        {
            this.status = status;
            this.metadata = metadata;
        }

        public Status getStatus()
        {
            return status;
        }

        /** The metadata written. */
        public SnapshotMetadata d2()
        {
            return metadata;
        }
    }

    /** The service's screen for picking a saved game. */
    public Intent k(GoogleApiClient client, String title, boolean allowAdd, boolean allowDelete, int maxSnapshots)
    {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT").putExtra("title", title);
    }

    /** Opens the named save; a missing one is made empty when create is set. */
    public PendingResult<d_2> j(GoogleApiClient client, String name, boolean create)
    {
        return new PendingResult<>(open(client, name, create));
    }

    /** Resolves the conflict by saving the chosen snapshot's data, then opens the save again. */
    public PendingResult<d_2> i(GoogleApiClient client, String conflictId, Snapshot snapshot)
    {
        Snapshot saved = read(client, "snapshot.", snapshot.name);
        Snapshot other = read(client, "conflict.", snapshot.name);
        if (client.u() && other != null && conflictId.equals(String.valueOf(other.C().r1())))
        {
            save(client, "snapshot.", snapshot.name, saved.version + 1, snapshot.C(), snapshot.b4().readFully());
            client.getPreferences().edit().remove("conflict." + snapshot.name).apply();
        }
        return new PendingResult<>(open(client, snapshot.name, false));
    }

    /** Commits the snapshot's data with the change's description. */
    public PendingResult<a_2> c(GoogleApiClient client, Snapshot snapshot, b_2 change)
    {
        if (!client.u())
        {
            return new PendingResult<>(new a_2(new Status(Status.SIGN_IN_REQUIRED), null));
        }
        Snapshot saved = read(client, "snapshot.", snapshot.name);
        int version = saved == null ? 0 : saved.version;
        SnapshotMetadata metadata = new SnapshotMetadata(change.description, System.currentTimeMillis());
        if (snapshot.version == version)
        {
            snapshot.version = version + 1;
            save(client, "snapshot.", snapshot.name, version + 1, metadata, snapshot.b4().readFully());
        }
        else
        {
            save(client, "conflict.", snapshot.name, version, metadata, snapshot.b4().readFully());
        }
        return new PendingResult<>(new a_2(new Status(0), metadata));
    }

    private d_2 open(GoogleApiClient client, String name, boolean create)
    {
        if (!client.u())
        {
            return new d_2(new Status(Status.SIGN_IN_REQUIRED), null, null, null);
        }
        Snapshot saved = read(client, "snapshot.", name);
        Snapshot other = read(client, "conflict.", name);
        if (other != null)
        {
            return new d_2(new Status(4004), saved, other, String.valueOf(other.C().r1()));
        }
        if (saved == null && !create)
        {
            return new d_2(new Status(4000), null, null, null);
        }
        if (saved == null)
        {
            saved = new Snapshot(name, 0, new SnapshotMetadata("", 0), new byte[0]);
        }
        return new d_2(new Status(0), saved, null, null);
    }

    /** A stored save: "version NEWLINE time NEWLINE data in Base64 NEWLINE description". */
    private Snapshot read(GoogleApiClient client, String kind, String name)
    {
        String stored = client.getPreferences().getString(kind + name, null);
        if (stored == null)
        {
            return null;
        }
        String[] field = stored.split("\n", 4);
        return new Snapshot(name, Integer.parseInt(field[0]), new SnapshotMetadata(field[3], Long.parseLong(field[1])),
                Base64.decode(field[2], Base64.NO_WRAP));
    }

    private void save(GoogleApiClient client, String kind, String name, int version, SnapshotMetadata metadata,
            byte[] data)
    {
        client.getPreferences().edit().putString(kind + name, version + "\n" + metadata.r1() + "\n"
                + Base64.encodeToString(data, Base64.NO_WRAP) + "\n" + metadata.getDescription()).commit();
    }
}
