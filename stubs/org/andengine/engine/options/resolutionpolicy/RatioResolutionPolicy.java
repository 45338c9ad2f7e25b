/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.engine.options.resolutionpolicy;

/**
 * Fits the camera's area to the screen keeping its width to height ratio.
 */
public class RatioResolutionPolicy implements IResolutionPolicy
{
    private final float mRatio;

    public RatioResolutionPolicy(float pRatio)
    {
        mRatio = pRatio;
    }

    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio)
    {
        this(pWidthRatio / pHeightRatio);
    }

    public float getRatio()
    {
        return mRatio;
    }
}
