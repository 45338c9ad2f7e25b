/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Moves an entity by a distance from wherever it is, spread over the duration.
 */
public class MoveByModifier extends DurationEntityModifier
{
    private final float mX;
    private final float mY;
    private float mDone;

    public MoveByModifier(float pDuration, float pX, float pY)
    {
        super(pDuration, null, null);
        mX = pX;
        mY = pY;
    }

    @Override
    protected void onSetValues(IEntity pEntity, float pPercentage)
    {
        float step = pPercentage - mDone;
        mDone = pPercentage;
        pEntity.setPosition(pEntity.getX() + mX * step, pEntity.getY() + mY * step);
    }

    @Override
    public void reset()
    {
        super.reset();
        mDone = 0;
    }
}
