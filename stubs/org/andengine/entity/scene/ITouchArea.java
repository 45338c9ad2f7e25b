/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

/**
 * Something on a scene that can be touched: hit-tested in scene coordinates, told of touches in its own.
 */
public interface ITouchArea
{
    boolean contains(float pX, float pY);

    float[] convertSceneToLocalCoordinates(float pX, float pY);

    float[] convertLocalToSceneCoordinates(float pX, float pY);

    boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
