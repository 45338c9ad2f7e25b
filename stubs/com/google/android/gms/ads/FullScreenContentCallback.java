/*
 * Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (AdMob), which no registry
 * we reach serves.
 */
package com.google.android.gms.ads;

/**
 * Told when a full-screen ad is shown and when the player has closed it.
 */
public abstract class FullScreenContentCallback
{
    public void onAdShowedFullScreenContent()
    {
    }

    public void onAdDismissedFullScreenContent()
    {
    }
}
