/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.modifier;

import java.util.ArrayList;

/**
 * Keeps a modifier's listeners and its started and finished state.
 */
public abstract class BaseModifier<T> implements IModifier<T>
{
    private final ArrayList<IModifierListener<T>> mModifierListeners = new ArrayList<IModifierListener<T>>(2);
    protected boolean mStarted;
    protected boolean mFinished;

    public BaseModifier(IModifierListener<T> pModifierListener)
    {
        if (pModifierListener != null)
        {
            mModifierListeners.add(pModifierListener);
        }
    }

    @Override
    public boolean isFinished()
    {
        return mFinished;
    }

    @Override
    public void reset()
    {
        mStarted = false;
        mFinished = false;
    }

    protected void onModifierStarted(T pItem)
    {
        for (IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(mModifierListeners))
        {
            listener.onModifierStarted(this, pItem);
        }
    }

    protected void onModifierFinished(T pItem)
    {
        for (IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(mModifierListeners))
        {
            listener.onModifierFinished(this, pItem);
        }
    }
}
