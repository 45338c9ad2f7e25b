/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves one value of an entity from a start to an end value.
 */
public abstract class SingleValueSpanEntityModifier extends DurationEntityModifier
{
    private final float mFromValue;
    private final float mToValue;

    public SingleValueSpanEntityModifier(float pDuration, float pFromValue, float pToValue, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction)
    {
        super(pDuration, pEntityModifierListener, pEaseFunction);
        mFromValue = pFromValue;
        mToValue = pToValue;
    }

    @Override
    protected void onSetValues(IEntity pEntity, float pPercentage)
    {
        onSetValue(pEntity, mFromValue + (mToValue - mFromValue) * pPercentage);
    }

    protected abstract void onSetValue(IEntity pEntity, float pValue);
}
