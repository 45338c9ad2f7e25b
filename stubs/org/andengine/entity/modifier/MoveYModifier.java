/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves an entity along y from one position to another.
 */
public class MoveYModifier extends SingleValueSpanEntityModifier
{
    public MoveYModifier(float pDuration, float pFrom, float pTo)
    {
        this(pDuration, pFrom, pTo, null, null);
    }

    public MoveYModifier(float pDuration, float pFrom, float pTo, IEaseFunction pEaseFunction)
    {
        this(pDuration, pFrom, pTo, null, pEaseFunction);
    }

    public MoveYModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pEntityModifierListener)
    {
        this(pDuration, pFrom, pTo, pEntityModifierListener, null);
    }

    public MoveYModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction)
    {
        super(pDuration, pFrom, pTo, pEntityModifierListener, pEaseFunction);
    }

    @Override
    protected void onSetValue(IEntity pEntity, float pValue)
    {
        pEntity.setY(pValue);
    }
}
