/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.engine.handler;

/**
 * Something advanced on every frame with the seconds since the last one.
 */
public interface IUpdateHandler
{
    void onUpdate(float pSecondsElapsed);

    void reset();
}
