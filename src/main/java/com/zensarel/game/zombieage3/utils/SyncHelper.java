package com.zensarel.game.zombieage3.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.games.snapshot.Snapshot;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.Logger;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import app.game.framework.common.CloudSaveListener;

/**
 * Keeps a copy of the player's saved data in the signed-in player's cloud save: upload writes the
 * entries of the game's data store as JSON to the snapshot; a snapshot opened for reading puts them
 * back into the store, for the next start. An upload asked for while signed out waits for sign-in.
 */
public class SyncHelper implements CloudSaveListener {
    private static final String SNAPSHOT = "game_data";

    private static SyncHelper instance;

    private boolean pending;

    public static void init() {
        instance = new SyncHelper();
        activity().setCloudSaveListener(instance);
    }

    public static void upload() {
        instance.pending = true;
        activity().openCloudSnapshotToProcess(1);
    }

    private static GSActivity activity() {
        return (GSActivity) RGame.getContext();
    }

    private static SharedPreferences store() {
        return RGame.getContext().getSharedPreferences(SNAPSHOT, Context.MODE_PRIVATE);
    }

    @Override
    public String getName() {
        return SNAPSHOT;
    }

    @Override
    public boolean hasPendingJob() {
        return pending;
    }

    @Override
    public void resumePendingJob() {
        upload();
    }

    @Override
    public void onSnapshotOpenedForWrite(Snapshot snapshot) {
        pending = false;
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : store().getAll().entrySet()) {
                json.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        } catch (Exception e) {
            onWriteFailed();
            return;
        }
        activity().writeDataToCloud(snapshot, json.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    @Override
    public void onSnapshotOpenedForRead(Snapshot snapshot) {
        try {
            JSONObject json = new JSONObject(new String(snapshot.b4().readFully(), StandardCharsets.UTF_8));
            SharedPreferences.Editor editor = store().edit();
            for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                String key = keys.next();
                editor.putString(key, json.getString(key));
            }
            editor.commit();
        } catch (Exception e) {
            onReadFailed();
        }
    }

    @Override
    public void onReadFailed() {
        Logger.debug("SyncHelper::onReadFailed()");
    }

    @Override
    public void onWriteSuccess(long timestamp) {
        Logger.debug("SyncHelper::onWriteSuccess()", timestamp);
    }

    @Override
    public void onWriteFailed() {
        Logger.debug("SyncHelper::onWriteFailed()");
    }
}
