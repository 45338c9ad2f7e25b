/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.modifier.ease;

/**
 * Maps the time passed in a span to the part of the change done, from 0 to 1.
 */
public interface IEaseFunction
{
    float getPercentage(float pSecondsElapsed, float pDuration);
}
