/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.engine.options;

/**
 * Whether and how the screen is kept on while the game runs.
 */
public enum WakeLockOptions
{
    BRIGHT, SCREEN_BRIGHT, SCREEN_DIM, SCREEN_ON
}
