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
}
