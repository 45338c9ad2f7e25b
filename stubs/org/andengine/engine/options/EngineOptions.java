/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

/**
 * What the game asks of the engine: full screen, orientation, how the camera fits the screen, the camera,
 * audio and wake lock.
 */
public class EngineOptions
{
    private final boolean mFullscreen;
    private final ScreenOrientation mScreenOrientation;
    private final IResolutionPolicy mResolutionPolicy;
    private final Camera mCamera;
    private final AudioOptions mAudioOptions = new AudioOptions();
    private WakeLockOptions mWakeLockOptions;

    public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, IResolutionPolicy pResolutionPolicy, Camera pCamera)
    {
        mFullscreen = pFullscreen;
        mScreenOrientation = pScreenOrientation;
        mResolutionPolicy = pResolutionPolicy;
        mCamera = pCamera;
    }

    public boolean isFullscreen()
    {
        return mFullscreen;
    }

    public ScreenOrientation getScreenOrientation()
    {
        return mScreenOrientation;
    }

    public IResolutionPolicy getResolutionPolicy()
    {
        return mResolutionPolicy;
    }

    public Camera getCamera()
    {
        return mCamera;
    }

    public AudioOptions getAudioOptions()
    {
        return mAudioOptions;
    }

    public WakeLockOptions getWakeLockOptions()
    {
        return mWakeLockOptions;
    }

    public EngineOptions setWakeLockOptions(WakeLockOptions pWakeLockOptions)
    {
        mWakeLockOptions = pWakeLockOptions;
        return this;
    }
}
