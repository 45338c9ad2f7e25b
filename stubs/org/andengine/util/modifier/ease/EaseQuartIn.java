/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.modifier.ease;

/**
 * Starts slowly, speeding up with the fourth power of the time.
 */
public class EaseQuartIn implements IEaseFunction
{
    private static EaseQuartIn INSTANCE;

    private EaseQuartIn()
    {
    }

    public static EaseQuartIn getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new EaseQuartIn();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration)
    {
        float p = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
        return p * p * p * p;
    }
}
