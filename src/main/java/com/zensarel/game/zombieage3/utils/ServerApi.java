package com.zensarel.game.zombieage3.utils;

import android.util.Pair;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.data.GameData;

import org.andengine.util.call.Callback;

/**
 * Requests to the game server that are not the account's.
 */
public class ServerApi {

    /**
     * Asks for the saved data of the given friends (Facebook id, name); the payload is their ids
     * joined by dashes.
     */
    public static void fetchFriendsData(Array<Pair<String, String>> friends, Callback<String> successCb,
            Callback<Void> failCb) {
        final Object[] ids = new Object[friends.size];
        for (int i = 0; i < friends.size; i++) {
            ids[i] = friends.get(i).first;
        }
        new HttpConnectionTask(successCb, failCb) {
            @Override
            protected String getAddress2() {
                return GameData.getServerUrl() + "/friends";
            }

            @Override
            protected String getUploadData() {
                return joinWithDash(ids);
            }
        }.start();
    }
}
