/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.engine.options;

/**
 * The orientation the game's screen is held in.
 */
public enum ScreenOrientation
{
    LANDSCAPE_FIXED
}
