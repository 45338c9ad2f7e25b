/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.engine.options.resolutionpolicy;

/**
 * Stretches the camera's area over the whole screen.
 */
public class FillResolutionPolicy implements IResolutionPolicy
{
}
