/*
 * Stand-in for the Mintegral (MBridge) SDK's factory, which no registry we reach serves.
 */
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

/**
 * Hands out the one SDK object.
 */
public class MBridgeSDKFactory
{
    private static final MBridgeSDK sdk = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK()
    {
        return sdk;
    }
}
