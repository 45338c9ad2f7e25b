package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.ads.AdManager;

/**
 * Times the gift box of the world map, which offers coins for watching a video: a box comes due
 * a minute after the last one, and only while ads are on.
 */
public class GiftCoins {
    private static final long INTERVAL = 60 * 1000;

    private static long lastTime;

    /**
     * The tier of the gift box now due (1), or 0 when none is; a due box is handed out once.
     */
    public static int collect() {
        long now = System.currentTimeMillis();
        if (!AdManager.isEnabled() || now - lastTime < INTERVAL) {
            return 0;
        }
        lastTime = now;
        return 1;
    }
}
