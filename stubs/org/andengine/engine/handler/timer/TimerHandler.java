/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Calls its callback once its seconds have passed; again each period when repeating, or again after reset().
 */
public class TimerHandler implements IUpdateHandler
{
    private float mTimerSeconds;
    private float mTimerSecondsElapsed;
    private boolean mTimerCallbackTriggered;
    private final boolean mAutoReset;
    private final ITimerCallback mTimerCallback;

    public TimerHandler(float pTimerSeconds, ITimerCallback pTimerCallback)
    {
        this(pTimerSeconds, false, pTimerCallback);
    }

    public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pTimerCallback)
    {
        mTimerSeconds = pTimerSeconds;
        mAutoReset = pAutoReset;
        mTimerCallback = pTimerCallback;
    }

    public float getTimerSecondsElapsed()
    {
        return mTimerSecondsElapsed;
    }

    @Override
    public void onUpdate(float pSecondsElapsed)
    {
        if (mAutoReset)
        {
            mTimerSecondsElapsed += pSecondsElapsed;
            while (mTimerSecondsElapsed >= mTimerSeconds)
            {
                mTimerSecondsElapsed -= mTimerSeconds;
                mTimerCallback.onTimePassed(this);
                // With a period of zero or less, this stub calls the callback once per update and
                // then stops. AndEngine's TimerHandler has no such check and keeps looping.
                if (mTimerSeconds <= 0)
                {
                    break;
                }
            }
        }
        else if (!mTimerCallbackTriggered)
        {
            mTimerSecondsElapsed += pSecondsElapsed;
            if (mTimerSecondsElapsed >= mTimerSeconds)
            {
                mTimerCallbackTriggered = true;
                mTimerCallback.onTimePassed(this);
            }
        }
    }

    @Override
    public void reset()
    {
        mTimerCallbackTriggered = false;
        mTimerSecondsElapsed = 0;
    }
}
