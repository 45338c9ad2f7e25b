package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.activity.RGame;

import java.io.File;

/**
 * The app's cache folder, emptied of the files of earlier runs when the game starts.
 */
public class CacheUtils {

    public static void init() {
        File[] files = RGame.getContext().getCacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }
}
