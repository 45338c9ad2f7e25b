/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.modifier.ease;

/**
 * Starts very fast and slows down exponentially.
 */
public class EaseExponentialOut implements IEaseFunction
{
    private static EaseExponentialOut INSTANCE;

    private EaseExponentialOut()
    {
    }

    public static EaseExponentialOut getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new EaseExponentialOut();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration)
    {
        float p = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
        return p == 1 ? 1 : 1 - (float) Math.pow(2, -10 * p);
    }
}
