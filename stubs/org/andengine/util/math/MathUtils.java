/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.math;

/**
 * Angle conversions.
 */
public final class MathUtils
{
    private MathUtils()
    {
    }

    public static float radToDeg(float pRad)
    {
        return (float) Math.toDegrees(pRad);
    }
}
