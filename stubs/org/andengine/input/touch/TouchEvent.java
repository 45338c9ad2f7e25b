/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.input.touch;

import android.view.MotionEvent;

/**
 * A touch at a point of the scene (down, move, up ...), with the Android event it came from.
 */
public class TouchEvent
{
    public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    public static final int ACTION_OUTSIDE = MotionEvent.ACTION_OUTSIDE;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;

    private float mX;
    private float mY;
    private int mAction;
    private int mPointerID;
    private MotionEvent mMotionEvent;

    public static TouchEvent obtain(float pX, float pY, int pAction, int pPointerID, MotionEvent pMotionEvent)
    {
        // Always builds a new event in this stub, unlike AndEngine, which takes events from a
        // shared pool and expects them recycled.
        TouchEvent touchEvent = new TouchEvent();
        touchEvent.set(pX, pY, pAction, pPointerID, pMotionEvent);
        return touchEvent;
    }

    private void set(float pX, float pY, int pAction, int pPointerID, MotionEvent pMotionEvent)
    {
        mX = pX;
        mY = pY;
        mAction = pAction;
        mPointerID = pPointerID;
        mMotionEvent = pMotionEvent;
    }

    public float getX()
    {
        return mX;
    }

    public float getY()
    {
        return mY;
    }

    public void offset(float pDeltaX, float pDeltaY)
    {
        mX += pDeltaX;
        mY += pDeltaY;
    }

    public int getPointerID()
    {
        return mPointerID;
    }

    public int getAction()
    {
        return mAction;
    }

    public boolean isActionDown()
    {
        return mAction == ACTION_DOWN;
    }

    public boolean isActionUp()
    {
        return mAction == ACTION_UP;
    }

    public boolean isActionMove()
    {
        return mAction == ACTION_MOVE;
    }

    public boolean isActionCancel()
    {
        return mAction == ACTION_CANCEL;
    }

    public MotionEvent getMotionEvent()
    {
        return mMotionEvent;
    }
}
