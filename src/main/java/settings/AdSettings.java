package settings;

/**
 * The game's ad hooks: AdManager.adQuality holds the callback of the ad being shown.
 */
public class AdSettings
{

    /**
     * Told once the ad it was set for has finished.
     */
    public interface AdCallback
    {
        void onComplete(Object result);
    }
}
