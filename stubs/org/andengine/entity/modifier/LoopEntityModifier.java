/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

/**
 * Runs a modifier again and again, a given number of times or without end.
 */
public class LoopEntityModifier extends BaseModifier<IEntity> implements IEntityModifier
{
    public static final int LOOP_CONTINUOUS = -1;

    private final IEntityModifier mEntityModifier;
    private final int mLoopCount;
    private int mLoop;

    public LoopEntityModifier(IEntityModifier pEntityModifier)
    {
        this(pEntityModifier, LOOP_CONTINUOUS);
    }

    public LoopEntityModifier(IEntityModifier pEntityModifier, int pLoopCount)
    {
        super(null);
        mEntityModifier = pEntityModifier;
        mLoopCount = pLoopCount;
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
        while (!mFinished)
        {
            float used = mEntityModifier.onUpdate(remaining, pItem);
            remaining -= used;
            if (!mEntityModifier.isFinished())
            {
                break;
            }
            mLoop++;
            if (mLoopCount != LOOP_CONTINUOUS && mLoop >= mLoopCount)
            {
                mFinished = true;
                onModifierFinished(pItem);
            }
            else
            {
                mEntityModifier.reset();
                if (used <= 0 || remaining <= 0)
                {
                    break;
                }
            }
        }
        return pSecondsElapsed - remaining;
    }

    @Override
    public void reset()
    {
        super.reset();
        mLoop = 0;
        mEntityModifier.reset();
    }
}
