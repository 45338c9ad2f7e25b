/*
 * Stand-in for the IronSource mediation SDK, which no registry we reach serves.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

/**
 * Takes the consent, the metadata and the app's pause and resume; there is no ad network to tell.
 */
public class IronSource
{
    public static void setConsent(boolean value)
    {
    }

    public static void setMetaData(String key, String value)
    {
    }

    public static void onPause(Activity activity)
    {
    }

    public static void onResume(Activity activity)
    {
    }
}
