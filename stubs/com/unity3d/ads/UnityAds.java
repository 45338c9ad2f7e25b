/*
 * Stand-in for the Unity Ads SDK, which no registry we reach serves.
 */
package com.unity3d.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Initialisation of Unity Ads: it tells the listener, on the main thread, that it succeeded.
 */
public class UnityAds
{
    /** Why initialisation failed. */
    public enum UnityAdsInitializationError
    {
        INTERNAL_ERROR
    }

    public static void initialize(Context context, String id, boolean test,
            final IUnityAdsInitializationListener listener)
    {
        if (listener != null)
        {
            new Handler(Looper.getMainLooper()).post(listener::onInitializationComplete);
        }
    }
}
