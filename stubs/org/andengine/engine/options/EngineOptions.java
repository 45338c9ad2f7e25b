/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

/**
 * What the game asks of the engine. With no screen of its own, only the camera is kept.
 */
public class EngineOptions
{
    private final Camera mCamera;

    public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, IResolutionPolicy pResolutionPolicy, Camera pCamera)
    {
        mCamera = pCamera;
    }

    public Camera getCamera()
    {
        return mCamera;
    }
}
