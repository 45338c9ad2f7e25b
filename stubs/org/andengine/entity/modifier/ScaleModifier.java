/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Scales an entity from one scale to another, on both axes together or each on its own.
 */
public class ScaleModifier extends DoubleValueSpanEntityModifier
{
    public ScaleModifier(float pDuration, float pFromScale, float pToScale)
    {
        this(pDuration, pFromScale, pToScale, null, null);
    }

    public ScaleModifier(float pDuration, float pFromScale, float pToScale, IEaseFunction pEaseFunction)
    {
        this(pDuration, pFromScale, pToScale, null, pEaseFunction);
    }

    public ScaleModifier(float pDuration, float pFromScale, float pToScale, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction)
    {
        super(pDuration, pFromScale, pToScale, pFromScale, pToScale, pEntityModifierListener, pEaseFunction);
    }

    public ScaleModifier(float pDuration, float pFromScaleX, float pToScaleX, float pFromScaleY, float pToScaleY, IEaseFunction pEaseFunction)
    {
        super(pDuration, pFromScaleX, pToScaleX, pFromScaleY, pToScaleY, null, pEaseFunction);
    }

    @Override
    protected void onSetValues(IEntity pEntity, float pScaleX, float pScaleY)
    {
        pEntity.setScale(pScaleX, pScaleY);
    }
}
