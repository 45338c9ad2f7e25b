package com.zensarel.game.zombieage3.utils;

/**
 * The special mission modes (events), which bring every zombie and boss into play.
 */
public class ModeUtils {
    private static final int[] SPECIAL_MODES = { 6, 7 };
    private static boolean[] special;

    public static void init() {
        special = new boolean[16];
        for (int mode : SPECIAL_MODES) {
            special[mode] = true;
        }
    }

    public static boolean isSpecialMode(int mode) {
        return mode >= 0 && mode < special.length && special[mode];
    }
}
