/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * An entity modifier that runs for a fixed number of seconds, its progress shaped by an ease function.
 */
public abstract class DurationEntityModifier extends BaseModifier<IEntity> implements IEntityModifier
{
    protected final float mDuration;
    private final IEaseFunction mEaseFunction;
    private float mSecondsElapsed;

    public DurationEntityModifier(float pDuration, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction)
    {
        super(pEntityModifierListener);
        mDuration = pDuration;
        mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem)
    {
        if (mFinished)
        {
            return 0;
        }
        if (!mStarted)
        {
            mStarted = true;
            onSetInitialValues(pItem);
            onModifierStarted(pItem);
        }
        float used = Math.max(0, Math.min(pSecondsElapsed, mDuration - mSecondsElapsed));
        mSecondsElapsed = used == mDuration - mSecondsElapsed ? mDuration : mSecondsElapsed + used;
        onSetValues(pItem, mEaseFunction.getPercentage(mSecondsElapsed, mDuration));
        if (mSecondsElapsed >= mDuration)
        {
            mFinished = true;
            onModifierFinished(pItem);
        }
        return used;
    }

    @Override
    public void reset()
    {
        super.reset();
        mSecondsElapsed = 0;
    }

    /** Sets the entity to the start of the change. */
    protected void onSetInitialValues(IEntity pEntity)
    {
        onSetValues(pEntity, 0);
    }

    /** Sets the entity to the given part (0 to 1) of the change. */
    protected void onSetValues(IEntity pEntity, float pPercentage)
    {
    }
}
