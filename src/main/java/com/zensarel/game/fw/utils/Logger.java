/*
 * Each of the four methods formats its text with the same join step and writes under one shared
 * tag, so their entries differ only in Android log priority: verbose, debug, info or error.
 */
package com.zensarel.game.fw.utils;

import android.util.Log;

/**
 * Writes the message and its values, joined by spaces, to the Android log.
 */
public class Logger
{

    private static final String TAG = "game";

    private static String join(String msg, Object... values)
    {
        // String.valueOf turns a null message into the text "null" instead of failing, and a null
        // value is appended as "null" too, so log("x", 3, null) writes "x 3 null".
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object v : values)
        {
            sb.append(' ').append(v);
        }
        return sb.toString();
    }

    public static void log(String msg, Object... values)
    {
        Log.v(TAG, join(msg, values));
    }

    public static void debug(String msg, Object... values)
    {
        Log.d(TAG, join(msg, values));
    }

    public static void info(String msg, Object... values)
    {
        Log.i(TAG, join(msg, values));
    }

    public static void error(String msg, Object... values)
    {
        Log.e(TAG, join(msg, values));
    }
}
