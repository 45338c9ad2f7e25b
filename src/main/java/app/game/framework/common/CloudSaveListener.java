package app.game.framework.common;

import com.google.android.gms.games.snapshot.Snapshot;

/**
 * Takes part in a cloud save: names the save, says whether it waits for sign-in, and hears how
 * opening, reading and writing the snapshot went.
 */
public interface CloudSaveListener
{
    String getName();

    boolean hasPendingJob();

    void resumePendingJob();

    void onSnapshotOpenedForRead(Snapshot snapshot);

    void onReadFailed();

    void onSnapshotOpenedForWrite(Snapshot snapshot);

    void onWriteSuccess(long timestamp);

    void onWriteFailed();
}
