package config;

/**
 * The game's build switches.
 */
public class AdConfig
{

    /** This build carries the ad networks. */
    public static boolean isSupported()
    {
        return true;
    }

    public static boolean isDebug()
    {
        return false;
    }

    /**
     * Editions of the game; this build is the HD one (AppConfig.EDITION).
     */
    public enum VideoQuality
    {
        HD
    }
}
