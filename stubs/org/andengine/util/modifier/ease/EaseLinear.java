/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.modifier.ease;

/**
 * Even change over the span.
 */
public class EaseLinear implements IEaseFunction
{
    private static EaseLinear INSTANCE;

    private EaseLinear()
    {
    }

    public static EaseLinear getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new EaseLinear();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration)
    {
        float p = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
        return p;
    }
}
