/*
 * Stand-in for the Vungle (Liftoff) SDK's privacy settings, which no registry we reach serves.
 */
package com.vungle.ads;

/**
 * Keeps the GDPR consent with its message version and the CCPA choice.
 */
public class VunglePrivacySettings
{
    private static boolean gdprConsent;
    private static String gdprMessageVersion;
    private static boolean ccpaStatus;

    public static void setGDPRStatus(boolean consent, String messageVersion)
    {
        gdprConsent = consent;
        gdprMessageVersion = messageVersion;
    }

    public static void setCCPAStatus(boolean status)
    {
        ccpaStatus = status;
    }
}
