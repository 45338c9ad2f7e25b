/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.engine.options.resolutionpolicy;

/**
 * How the camera's area is fitted to the screen.
 */
public interface IResolutionPolicy
{
}
