/*
 * Stand-in for the Vungle (Liftoff) SDK's privacy settings, which no registry we reach serves.
 */
package com.vungle.ads;

/**
 * Takes the GDPR consent with its message version and the CCPA choice; there is no ad network to tell.
 */
public class VunglePrivacySettings
{
    public static void setGDPRStatus(boolean consent, String messageVersion)
    {
    }

    public static void setCCPAStatus(boolean status)
    {
    }
}
