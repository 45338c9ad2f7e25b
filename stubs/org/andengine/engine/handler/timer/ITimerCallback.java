/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.engine.handler.timer;

/**
 * Told when a timer's time has passed.
 */
public interface ITimerCallback
{
    void onTimePassed(TimerHandler pTimerHandler);
}
