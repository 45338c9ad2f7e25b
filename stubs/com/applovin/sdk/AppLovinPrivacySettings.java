/*
 * Stand-in for the AppLovin SDK's privacy settings, which no registry we reach serves.
 */
package com.applovin.sdk;

import android.content.Context;

/**
 * Keeps the user's consent and do-not-sell choice.
 */
public class AppLovinPrivacySettings
{
    private static boolean hasUserConsent;
    private static boolean doNotSell;

    public static void setHasUserConsent(boolean consent, Context context)
    {
        hasUserConsent = consent;
    }

    public static void setDoNotSell(boolean value, Context context)
    {
        doNotSell = value;
    }
}
