/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

/**
 * A scroll detector that measures in screen (surface) coordinates, so that moving the dragged content does
 * not change the distances.
 */
public class SurfaceScrollDetector extends ScrollDetector
{
    public SurfaceScrollDetector(IScrollDetectorListener pScrollDetectorListener)
    {
        super(pScrollDetectorListener);
    }

    @Override
    protected float getX(TouchEvent pTouchEvent)
    {
        return pTouchEvent.getMotionEvent() == null ? pTouchEvent.getX() : pTouchEvent.getMotionEvent().getX();
    }

    @Override
    protected float getY(TouchEvent pTouchEvent)
    {
        return pTouchEvent.getMotionEvent() == null ? pTouchEvent.getY() : pTouchEvent.getMotionEvent().getY();
    }
}
