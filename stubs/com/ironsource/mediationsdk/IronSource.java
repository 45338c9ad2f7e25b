/*
 * Stand-in for the IronSource mediation SDK, which no registry we reach serves.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the consent, the metadata and whether the app is paused.
 */
public class IronSource
{
    private static boolean consent;
    private static final Map<String, String> metaData = new HashMap<>();
    private static boolean paused;

    public static void setConsent(boolean value)
    {
        consent = value;
    }

    public static void setMetaData(String key, String value)
    {
        metaData.put(key, value);
    }

    public static void onPause(Activity activity)
    {
        paused = true;
    }

    public static void onResume(Activity activity)
    {
        paused = false;
    }
}
