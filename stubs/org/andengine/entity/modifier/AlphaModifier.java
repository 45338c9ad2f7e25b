/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Fades an entity from one alpha to another.
 */
public class AlphaModifier extends SingleValueSpanEntityModifier
{
    public AlphaModifier(float pDuration, float pFrom, float pTo)
    {
        this(pDuration, pFrom, pTo, null, null);
    }

    public AlphaModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pEntityModifierListener)
    {
        this(pDuration, pFrom, pTo, pEntityModifierListener, null);
    }

    public AlphaModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction)
    {
        super(pDuration, pFrom, pTo, pEntityModifierListener, pEaseFunction);
    }

    @Override
    protected void onSetValue(IEntity pEntity, float pValue)
    {
        pEntity.setAlpha(pValue);
    }
}
