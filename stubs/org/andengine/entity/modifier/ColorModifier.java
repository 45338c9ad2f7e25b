/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Changes an entity's colour from one red, green and blue to another.
 */
public class ColorModifier extends DurationEntityModifier
{
    private final float mFromRed;
    private final float mToRed;
    private final float mFromGreen;
    private final float mToGreen;
    private final float mFromBlue;
    private final float mToBlue;

    public ColorModifier(float pDuration, float pFromRed, float pToRed, float pFromGreen, float pToGreen, float pFromBlue, float pToBlue)
    {
        super(pDuration, null, null);
        mFromRed = pFromRed;
        mToRed = pToRed;
        mFromGreen = pFromGreen;
        mToGreen = pToGreen;
        mFromBlue = pFromBlue;
        mToBlue = pToBlue;
    }

    @Override
    protected void onSetValues(IEntity pEntity, float p)
    {
        pEntity.setColor(mFromRed + (mToRed - mFromRed) * p, mFromGreen + (mToGreen - mFromGreen) * p, mFromBlue + (mToBlue - mFromBlue) * p);
    }
}
