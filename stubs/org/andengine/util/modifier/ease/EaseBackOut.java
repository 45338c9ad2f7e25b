/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.modifier.ease;

/**
 * Overshoots the end a little and comes back to it.
 */
public class EaseBackOut implements IEaseFunction
{
    private static EaseBackOut INSTANCE;

    private EaseBackOut()
    {
    }

    public static EaseBackOut getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new EaseBackOut();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration)
    {
        float p = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
        return (p - 1) * (p - 1) * (2.70158f * (p - 1) + 1.70158f) + 1;
    }
}
