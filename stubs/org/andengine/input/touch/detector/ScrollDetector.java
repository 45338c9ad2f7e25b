/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

/**
 * Recognises a drag of one pointer: reports its start once it has moved past a small distance, each move
 * after that, and its end, each with the distance moved since the last report.
 */
public class ScrollDetector extends BaseDetector
{
    private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT = 10;

    private final IScrollDetectorListener mScrollDetectorListener;
    private int mPointerID = -1;
    private boolean mTriggering;
    private float mLastX;
    private float mLastY;

    public ScrollDetector(IScrollDetectorListener pScrollDetectorListener)
    {
        mScrollDetectorListener = pScrollDetectorListener;
    }

    protected float getX(TouchEvent pTouchEvent)
    {
        return pTouchEvent.getX();
    }

    protected float getY(TouchEvent pTouchEvent)
    {
        return pTouchEvent.getY();
    }

    @Override
    protected boolean onManagedTouchEvent(TouchEvent pTouchEvent)
    {
        float x = getX(pTouchEvent);
        float y = getY(pTouchEvent);
        if (pTouchEvent.isActionDown())
        {
            mPointerID = pTouchEvent.getPointerID();
            mTriggering = false;
            mLastX = x;
            mLastY = y;
            return true;
        }
        if (pTouchEvent.getPointerID() != mPointerID)
        {
            return false;
        }
        float distanceX = x - mLastX;
        float distanceY = y - mLastY;
        if (pTouchEvent.isActionMove())
        {
            if (mTriggering)
            {
                mScrollDetectorListener.onScroll(this, mPointerID, distanceX, distanceY);
            }
            else if (Math.abs(distanceX) > TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT || Math.abs(distanceY) > TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT)
            {
                mTriggering = true;
                mScrollDetectorListener.onScrollStarted(this, mPointerID, distanceX, distanceY);
            }
            else
            {
                return true;
            }
            mLastX = x;
            mLastY = y;
            return true;
        }
        if (pTouchEvent.isActionUp() || pTouchEvent.isActionCancel())
        {
            if (mTriggering)
            {
                mScrollDetectorListener.onScrollFinished(this, mPointerID, distanceX, distanceY);
            }
            mTriggering = false;
            mPointerID = -1;
            return true;
        }
        return false;
    }

    /**
     * Told of a drag's start, moves and end.
     */
    public interface IScrollDetectorListener
    {
        void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

        void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

        void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
    }
}
