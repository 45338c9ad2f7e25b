/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

/**
 * Told of touches on a scene's touch areas that the areas themselves did not handle.
 */
public interface IOnAreaTouchListener
{
    boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
