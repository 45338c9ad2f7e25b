/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.modifier.ease;

/**
 * Starts slowly along a quarter sine wave.
 */
public class EaseSineIn implements IEaseFunction
{
    private static EaseSineIn INSTANCE;

    private EaseSineIn()
    {
    }

    public static EaseSineIn getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new EaseSineIn();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration)
    {
        float p = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
        return 1 - (float) Math.cos(p * Math.PI / 2);
    }
}
