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
     * The testing tools kept in the screens (hidden share buttons, debug counters) are off.
     */
    public static boolean isEnabled()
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
