/*
 * Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (AdMob), which no registry
 * we reach serves.
 */
package com.google.android.gms.ads;

/**
 * Told when a full-screen ad is shown, when the player has closed it, and when it could not be shown.
 */
public abstract class FullScreenContentCallback
{
    public void onAdShowedFullScreenContent()
    {
    }

    public void onAdDismissedFullScreenContent()
    {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError)
    {
    }
}
