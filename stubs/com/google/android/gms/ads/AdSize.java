/*
 * Stand-in for the Google Mobile Ads SDK's AdSize (AdMob), which no registry we reach serves.
 */
package com.google.android.gms.ads;

/**
 * Size of a banner ad. SMART_BANNER spans the screen's width at a height fitted to the screen.
 */
public final class AdSize
{
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize()
    {
    }
}
