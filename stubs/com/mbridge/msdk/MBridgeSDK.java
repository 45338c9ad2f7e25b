/*
 * Stand-in for the Mintegral (MBridge) SDK, which no registry we reach serves.
 */
package com.mbridge.msdk;

import android.content.Context;

/**
 * Takes the consent status (1 given) and the do-not-track choice; there is no ad network to tell.
 */
public class MBridgeSDK
{
    public void setConsentStatus(Context context, int status)
    {
    }

    public void setDoNotTrackStatus(Context context, boolean value)
    {
    }
}
