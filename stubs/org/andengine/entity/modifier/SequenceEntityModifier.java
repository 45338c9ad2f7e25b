/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

/**
 * Runs several modifiers one after the other, handing the time left by one to the next.
 */
public class SequenceEntityModifier extends BaseModifier<IEntity> implements IEntityModifier
{
    private final IEntityModifier[] mEntityModifiers;
    private int mCurrentIndex;

    public SequenceEntityModifier(IEntityModifier... pEntityModifiers)
    {
        this(null, pEntityModifiers);
    }

    public SequenceEntityModifier(IEntityModifierListener pEntityModifierListener, IEntityModifier... pEntityModifiers)
    {
        super(pEntityModifierListener);
        // Stores the array with no checks. AndEngine throws IllegalArgumentException for an empty
        // array. Here an empty sequence instead finishes on its first update.
        mEntityModifiers = pEntityModifiers;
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
            onModifierStarted(pItem);
        }
        float remaining = pSecondsElapsed;
        while (mCurrentIndex < mEntityModifiers.length)
        {
            IEntityModifier current = mEntityModifiers[mCurrentIndex];
            remaining -= current.onUpdate(remaining, pItem);
            if (!current.isFinished())
            {
                break;
            }
            mCurrentIndex++;
        }
        if (mCurrentIndex >= mEntityModifiers.length)
        {
            mFinished = true;
            onModifierFinished(pItem);
        }
        return pSecondsElapsed - remaining;
    }

    @Override
    public void reset()
    {
        super.reset();
        mCurrentIndex = 0;
        for (IEntityModifier modifier : mEntityModifiers)
        {
            modifier.reset();
        }
    }
}
