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

    /**
     * Whether the segment (x0, y0)-(x1, y1) crosses or touches the segment (x2, y2)-(x3, y3).
     */
    public static boolean intersectsSegment(float x0, float y0, float x1, float y1, float x2, float y2, float x3,
            float y3) {
        float d1 = cross(x2, y2, x3, y3, x0, y0);
        float d2 = cross(x2, y2, x3, y3, x1, y1);
        float d3 = cross(x0, y0, x1, y1, x2, y2);
        float d4 = cross(x0, y0, x1, y1, x3, y3);
        return d1 * d2 <= 0 && d3 * d4 <= 0;
    }

    private static float cross(float ax, float ay, float bx, float by, float px, float py) {
        return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
    }
}
