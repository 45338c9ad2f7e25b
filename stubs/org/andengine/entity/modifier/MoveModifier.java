/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves an entity from one position to another.
 */
public class MoveModifier extends DoubleValueSpanEntityModifier
{
    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEaseFunction pEaseFunction)
    {
        super(pDuration, pFromX, pToX, pFromY, pToY, null, pEaseFunction);
    }

    @Override
    protected void onSetValues(IEntity pEntity, float pX, float pY)
    {
        pEntity.setPosition(pX, pY);
    }
}
