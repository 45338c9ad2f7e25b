/*
 * Stand-in for the Google Mobile Ads SDK's AdError (AdMob), which no registry we reach serves.
 */
package com.google.android.gms.ads;

/**
 * Why an ad could not be loaded or shown.
 */
public class AdError
{
}
