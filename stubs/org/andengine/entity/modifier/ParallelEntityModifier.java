/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

/**
 * Runs several modifiers at the same time; finishes when the last of them does.
 */
public class ParallelEntityModifier extends BaseModifier<IEntity> implements IEntityModifier
{
    private final IEntityModifier[] mEntityModifiers;

    public ParallelEntityModifier(IEntityModifier... pEntityModifiers)
    {
        this(null, pEntityModifiers);
    }

    public ParallelEntityModifier(IEntityModifierListener pEntityModifierListener, IEntityModifier... pEntityModifiers)
    {
        super(pEntityModifierListener);
        // Stores the array with no checks. AndEngine throws IllegalArgumentException for an empty
        // array. Here an empty array instead finishes on its first update.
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
        float used = 0;
        boolean finished = true;
        for (IEntityModifier modifier : mEntityModifiers)
        {
            if (!modifier.isFinished())
            {
                used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
            }
            finished &= modifier.isFinished();
        }
        if (finished)
        {
            mFinished = true;
            onModifierFinished(pItem);
            return used;
        }
        return pSecondsElapsed;
    }

    @Override
    public void reset()
    {
        super.reset();
        for (IEntityModifier modifier : mEntityModifiers)
        {
            modifier.reset();
        }
    }
}
