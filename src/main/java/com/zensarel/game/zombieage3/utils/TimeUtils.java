package com.zensarel.game.zombieage3.utils;

import java.util.Locale;

/**
 * Formats of numbers (1,234,567) and of time spans in ms (1:05:09, 05:09).
 */
public class TimeUtils {

    public static String formatNumber(long value) {
        return String.format(Locale.US, "%,d", value);
    }

    public static long toHours(long millis) {
        return millis / 3600000;
    }

    /**
     * Hours appear only when there are some; a negative span shows as 00:00.
     */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
