/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

/**
 * Told of touches on a scene that no touch area handled.
 */
public interface IOnSceneTouchListener
{
    boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}
