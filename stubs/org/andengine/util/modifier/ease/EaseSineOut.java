/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.modifier.ease;

/**
 * Starts fast and slows down along a quarter sine wave.
 */
public class EaseSineOut implements IEaseFunction
{
    private static EaseSineOut INSTANCE;

    private EaseSineOut()
    {
    }

    public static EaseSineOut getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new EaseSineOut();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration)
    {
        float p = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
        return (float) Math.sin(p * Math.PI / 2);
    }
}
