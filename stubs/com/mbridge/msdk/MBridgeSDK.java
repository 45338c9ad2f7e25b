/*
 * Stand-in for the Mintegral (MBridge) SDK, which no registry we reach serves.
 */
package com.mbridge.msdk;

import android.content.Context;

/**
 * Keeps the consent status (1 given) and the do-not-track choice.
 */
public class MBridgeSDK
{
    private int consentStatus;
    private boolean doNotTrack;

    public void setConsentStatus(Context context, int status)
    {
        consentStatus = status;
    }

    public void setDoNotTrackStatus(Context context, boolean value)
    {
        doNotTrack = value;
    }
}
