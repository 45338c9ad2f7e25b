/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.modifier.ease;

/**
 * Starts slowly, speeding up with the square of the time.
 */
public class EaseQuadIn implements IEaseFunction
{
    private static EaseQuadIn INSTANCE;

    private EaseQuadIn()
    {
    }

    public static EaseQuadIn getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new EaseQuadIn();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration)
    {
        float p = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
        return p * p;
    }
}
