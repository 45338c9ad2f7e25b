/*
 * Stand-in for the Unity Ads SDK, which no registry we reach serves.
 */
package com.unity3d.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Initialisation of Unity Ads: it keeps the game id and test mode and tells the listener, on the
 * main thread, that it succeeded.
 */
public class UnityAds
{
    /** Why initialisation failed. */
    public enum UnityAdsInitializationError
    {
        INTERNAL_ERROR
    }

    private static String gameId;
    private static boolean testMode;

    public static void initialize(Context context, String id, boolean test,
            final IUnityAdsInitializationListener listener)
    {
        gameId = id;
        testMode = test;
        if (listener != null)
        {
            new Handler(Looper.getMainLooper()).post(listener::onInitializationComplete);
        }
    }
}
