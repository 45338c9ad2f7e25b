/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

/**
 * Recognises a pinch of two pointers and reports the zoom factor: the pointers' distance over their
 * distance when the pinch started.
 */
public class PinchZoomDetector extends BaseDetector
{
    private static final float TRIGGER_PINCHZOOM_MINIMUM_DISTANCE_DEFAULT = 10;

    private final IPinchZoomDetectorListener mPinchZoomDetectorListener;
    private float mInitialDistance;
    private float mZoomFactor = 1;
    private boolean mZooming;

    public PinchZoomDetector(IPinchZoomDetectorListener pPinchZoomDetectorListener)
    {
        mPinchZoomDetectorListener = pPinchZoomDetectorListener;
    }

    public boolean isZooming()
    {
        return mZooming;
    }

    private static float distance(MotionEvent pMotionEvent)
    {
        return (float) Math.hypot(pMotionEvent.getX(0) - pMotionEvent.getX(1), pMotionEvent.getY(0) - pMotionEvent.getY(1));
    }

    @Override
    protected boolean onManagedTouchEvent(TouchEvent pTouchEvent)
    {
        MotionEvent motionEvent = pTouchEvent.getMotionEvent();
        if (motionEvent == null)
        {
            return false;
        }
        int action = motionEvent.getActionMasked();
        boolean twoPointers = motionEvent.getPointerCount() >= 2;
        if (!mZooming)
        {
            // Here a move with two pointers can also start the pinch, unlike AndEngine, which
            // starts one only on a second pointer going down; AndEngine also ends a pinch when a
            // move has fewer than two pointers, which this stub ignores.
            if (twoPointers && (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_MOVE))
            {
                float distance = distance(motionEvent);
                if (distance > TRIGGER_PINCHZOOM_MINIMUM_DISTANCE_DEFAULT)
                {
                    mInitialDistance = distance;
                    mZoomFactor = 1;
                    mZooming = true;
                    mPinchZoomDetectorListener.onPinchZoomStarted(this, pTouchEvent);
                }
            }
            return mZooming;
        }
        if (action == MotionEvent.ACTION_MOVE && twoPointers)
        {
            mZoomFactor = distance(motionEvent) / mInitialDistance;
            mPinchZoomDetectorListener.onPinchZoom(this, pTouchEvent, mZoomFactor);
        }
        else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            mZooming = false;
            mPinchZoomDetectorListener.onPinchZoomFinished(this, pTouchEvent, mZoomFactor);
        }
        return true;
    }

    /**
     * Told of a pinch's start, changes and end.
     */
    public interface IPinchZoomDetectorListener
    {
        void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pSceneTouchEvent);

        void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);

        void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);
    }
}
