/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves an entity along x from one position to another.
 */
public class MoveXModifier extends SingleValueSpanEntityModifier
{
    public MoveXModifier(float pDuration, float pFrom, float pTo)
    {
        this(pDuration, pFrom, pTo, null, null);
    }

    public MoveXModifier(float pDuration, float pFrom, float pTo, IEaseFunction pEaseFunction)
    {
        this(pDuration, pFrom, pTo, null, pEaseFunction);
    }

    public MoveXModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction)
    {
        super(pDuration, pFrom, pTo, pEntityModifierListener, pEaseFunction);
    }

    @Override
    protected void onSetValue(IEntity pEntity, float pValue)
    {
        pEntity.setX(pValue);
    }
}
