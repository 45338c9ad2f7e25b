package com.zensarel.game.zombieage3.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.games.snapshot.Snapshot;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.data.fun.DataItem;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.utils.GameRef;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.SaveData;
import com.zensarel.game.zombieage3.scene.RestoreSavedGameScene;

import org.andengine.util.call.Callback;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import app.game.framework.common.CloudSaveListener;

/**
 * Keeps a copy of the player's saved data in the signed-in player's cloud save: upload writes the
 * entries of the game's data store as JSON to the snapshot. A snapshot read after sign-in, or opened
 * for an upload, that holds progress this device neither wrote nor restored, and the player has not
 * turned down, is offered (RestoreSavedGameScene, with its rank, coins and cash) instead of written
 * over; restoring puts its entries in place of the store's and starts the game again on them. An
 * upload asked for while signed out waits for sign-in.
 */
public class SyncHelper implements CloudSaveListener {
    private static final String SNAPSHOT = "game_data";

    private static SyncHelper instance;

    private boolean pending;
    private boolean offering;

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
        // a cloud save that this device neither wrote nor restored is offered, not written over
        if (offer(snapshot)) {
            return;
        }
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

    /**
     * Reads the cloud save, to offer its progress.
     */
    public static void read() {
        activity().openCloudSnapshotToProcess(0);
    }

    @Override
    public void onSnapshotOpenedForRead(Snapshot snapshot) {
        offer(snapshot);
    }

    /** Offers the cloud save when it holds progress to offer; false when it holds none. */
    private boolean offer(Snapshot snapshot) {
        // the player has no cloud save yet
        if (snapshot == null) {
            return false;
        }
        final GameRef gameRef = RGame.getContext().getGameRef();
        final long time = snapshot.C().r1();
        try {
            final JSONObject json = new JSONObject(new String(snapshot.b4().readFully(), StandardCharsets.UTF_8));
            if (json.length() == 0 || gameRef.isRestoreDeclined() || time == gameRef.getCloudSaveTime()) {
                return false;
            }
            // the offer stays until the player restores the cloud save or turns it down
            if (offering) {
                return true;
            }
            offering = true;
            SaveData data = GameData.getInstance().getSaveData();
            SceneManager.getScene(RestoreSavedGameScene.class).show(value(data.getLevel(), json),
                    activity().getCurrentPlayerName(), value(data.getCoins(), json), value(data.getCash(), json),
                    new Callback<BaseScene>() {
                        @Override
                        public void onCallback(BaseScene scene) {
                            restore(json, time);
                        }
                    }).showOn(SceneManager.getCurrentScene());
        } catch (Exception e) {
            onReadFailed();
        }
        return offering;
    }

    /** The value that the item of this device's data holds in the saved entries. */
    private static int value(SecureIntData item, JSONObject json) {
        SecureIntData saved = new SecureIntData(item.getId());
        saved.setKey(item.getKey());
        return DataItem.populate(saved, json).getValue();
    }

    private static void restore(JSONObject json, long time) {
        try {
            SharedPreferences.Editor editor = store().edit().clear();
            for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                String key = keys.next();
                editor.putString(key, json.getString(key));
            }
            editor.commit();
        } catch (Exception e) {
            Logger.debug("SyncHelper::restore() failed");
            return;
        }
        RGame.getContext().getGameRef().setCloudSaveTime(time);
        // the data of this run must not be written over the restored entries
        GameData.getInstance().setSaveEnabled(false);
        RGame.getContext().restartActivity();
    }

    @Override
    public void onReadFailed() {
        Logger.debug("SyncHelper::onReadFailed()");
    }

    @Override
    public void onWriteSuccess(long timestamp) {
        Logger.debug("SyncHelper::onWriteSuccess()", timestamp);
        RGame.getContext().getGameRef().setCloudSaveTime(timestamp);
    }

    @Override
    public void onWriteFailed() {
        Logger.debug("SyncHelper::onWriteFailed()");
    }
}
