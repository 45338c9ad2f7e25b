/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Turns an entity from one angle (degrees) to another.
 */
public class RotationModifier extends SingleValueSpanEntityModifier
{
    public RotationModifier(float pDuration, float pFrom, float pTo)
    {
        this(pDuration, pFrom, pTo, null, null);
    }

    public RotationModifier(float pDuration, float pFrom, float pTo, IEaseFunction pEaseFunction)
    {
        this(pDuration, pFrom, pTo, null, pEaseFunction);
    }

    public RotationModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction)
    {
        super(pDuration, pFrom, pTo, pEntityModifierListener, pEaseFunction);
    }

    @Override
    protected void onSetValue(IEntity pEntity, float pValue)
    {
        pEntity.setRotation(pValue);
    }
}
