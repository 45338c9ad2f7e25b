package config;

/**
 * The game's build switches.
 */
public class AdConfig
{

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
