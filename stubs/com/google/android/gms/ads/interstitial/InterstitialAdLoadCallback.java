/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback (AdMob), which no registry
 * we reach serves.
 */
package com.google.android.gms.ads.interstitial;

/**
 * Told when an interstitial ad has loaded.
 */
public abstract class InterstitialAdLoadCallback
{
    public void onAdLoaded(InterstitialAd ad)
    {
    }
}
