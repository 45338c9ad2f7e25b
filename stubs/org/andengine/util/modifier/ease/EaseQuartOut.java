/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.modifier.ease;

/**
 * Starts fast and slows down (fourth power).
 */
public class EaseQuartOut implements IEaseFunction
{
    private static EaseQuartOut INSTANCE;

    private EaseQuartOut()
    {
    }

    public static EaseQuartOut getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new EaseQuartOut();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration)
    {
        float p = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
        return 1 - (1 - p) * (1 - p) * (1 - p) * (1 - p);
    }
}
