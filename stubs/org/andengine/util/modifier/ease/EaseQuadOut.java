/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.modifier.ease;

/**
 * Starts fast and slows down (square).
 */
public class EaseQuadOut implements IEaseFunction
{
    private static EaseQuadOut INSTANCE;

    private EaseQuadOut()
    {
    }

    public static EaseQuadOut getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new EaseQuadOut();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration)
    {
        float p = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
        return 1 - (1 - p) * (1 - p);
    }
}
