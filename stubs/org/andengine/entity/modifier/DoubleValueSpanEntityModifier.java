/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves two values of an entity, each from a start to an end value.
 */
public abstract class DoubleValueSpanEntityModifier extends DurationEntityModifier
{
    private final float mFromValueA;
    private final float mToValueA;
    private final float mFromValueB;
    private final float mToValueB;

    public DoubleValueSpanEntityModifier(float pDuration, float pFromValueA, float pToValueA, float pFromValueB, float pToValueB, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction)
    {
        super(pDuration, pEntityModifierListener, pEaseFunction);
        mFromValueA = pFromValueA;
        mToValueA = pToValueA;
        mFromValueB = pFromValueB;
        mToValueB = pToValueB;
    }

    @Override
    protected void onSetValues(IEntity pEntity, float pPercentage)
    {
        onSetValues(pEntity, mFromValueA + (mToValueA - mFromValueA) * pPercentage, mFromValueB + (mToValueB - mFromValueB) * pPercentage);
    }

    protected abstract void onSetValues(IEntity pEntity, float pValueA, float pValueB);
}
