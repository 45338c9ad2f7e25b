/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

/**
 * A scene that stays fixed to the camera: its coordinates are relative to the camera's top-left corner.
 */
public class CameraScene extends Scene
{
    protected Camera mCamera;

    public CameraScene()
    {
        this(null);
    }

    public CameraScene(Camera pCamera)
    {
        mCamera = pCamera;
    }

    public Camera getCamera()
    {
        return mCamera;
    }

    public void setCamera(Camera pCamera)
    {
        mCamera = pCamera;
    }

    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent)
    {
        if (mCamera == null)
        {
            return super.onSceneTouchEvent(pSceneTouchEvent);
        }
        float dx = mCamera.getXMin(), dy = mCamera.getYMin();
        pSceneTouchEvent.offset(-dx, -dy);
        try
        {
            return super.onSceneTouchEvent(pSceneTouchEvent);
        }
        finally
        {
            pSceneTouchEvent.offset(dx, dy);
        }
    }
}
