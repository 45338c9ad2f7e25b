/*
 * Stand-in for the AppLovin SDK's privacy settings, which no registry we reach serves.
 */
package com.applovin.sdk;

import android.content.Context;

/**
 * Takes the user's consent and do-not-sell choice; there is no ad network to tell.
 */
public class AppLovinPrivacySettings
{
    public static void setHasUserConsent(boolean consent, Context context)
    {
    }

    public static void setDoNotSell(boolean value, Context context)
    {
    }
}
