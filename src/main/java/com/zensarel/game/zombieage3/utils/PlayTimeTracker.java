package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.DataStore;

/**
 * Keeps the player's total play time (ms) in a store of its own: save sets it, flush writes it.
 */
public class PlayTimeTracker {
    private static final String KEY_TOTAL = "total";
    private static DataStore store;

    private static DataStore getStore() {
        if (store == null) {
            store = new DataStore(RGame.getContext(), "play_time");
        }
        return store;
    }

    public static void save(long playTime) {
        getStore().putString(KEY_TOTAL, Long.toString(playTime), false);
    }

    public static void flush() {
        getStore().commit();
    }
}
