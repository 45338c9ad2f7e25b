/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.input.touch.detector;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * Recognises a gesture from a stream of touches while enabled.
 */
public abstract class BaseDetector implements IOnSceneTouchListener
{
    private boolean mEnabled = true;

    public boolean isEnabled()
    {
        return mEnabled;
    }

    public void setEnabled(boolean pEnabled)
    {
        mEnabled = pEnabled;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
    {
        return onTouchEvent(pSceneTouchEvent);
    }

    public boolean onTouchEvent(TouchEvent pTouchEvent)
    {
        return mEnabled && onManagedTouchEvent(pTouchEvent);
    }

    protected abstract boolean onManagedTouchEvent(TouchEvent pTouchEvent);
}
