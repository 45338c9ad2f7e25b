package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.data.GameData;

import org.andengine.util.call.Callback;
import org.json.JSONObject;

/**
 * Asks the game server for its time (ms), one request at a time. The reply "{code, result}" sets
 * the game's server time; the callback gets the time, or -1 when none came.
 */
public class TimeSync {
    private static boolean requesting;

    public static void init() {
        requesting = false;
    }

    public static void requestServerTime(final String accountId, final Callback<Long> callback) {
        if (requesting) {
            return;
        }
        requesting = true;
        new ResultHttpTask(new Callback<String>() {
            @Override
            public void onCallback(String reply) {
                requesting = false;
                long time = -1;
                try {
                    JSONObject json = HttpConnectionTask.parseSuccessResponse(reply);
                    time = json.getLong(HttpConnectionTask.FIELD_RESULT);
                    GameData.setServerTime(time);
                } catch (Exception e) {
                    time = -1;
                }
                if (callback != null) {
                    callback.onCallback(time);
                }
            }
        }) {
            @Override
            protected String getAddress2() {
                return GameData.getServerUrl() + "/time";
            }

            @Override
            protected String getUploadData() {
                return accountId;
            }
        }.start();
    }
}
