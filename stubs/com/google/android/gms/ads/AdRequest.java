/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (AdMob), which no registry we reach serves.
 */
package com.google.android.gms.ads;

/**
 * A request for one ad, made with its Builder.
 */
public class AdRequest
{
    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
