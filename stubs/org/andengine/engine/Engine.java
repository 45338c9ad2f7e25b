/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.engine;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Runs the game: while started, it steps every frame (a fixed frame time on the main looper, measured on
 * the system clock) the queued runnables, its update handlers and the scene; touches go to the scene.
 */
public class Engine
{
    private static final long FRAME_MILLISECONDS = 1000 / 30;

    private final Camera mCamera;
    private Scene mScene;
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;
    private long mLastTick;

    /**
     * Frames run on the main looper every 33 ms (1000 / 30 in integer math) plus handler delay,
     * and elapsed time is measured on the uptime clock. AndEngine itself steps its frames on a
     * separate update thread, so in this stub the queued runnables, update handlers and scene all
     * run on the main thread.
     */
    private final Runnable mTick = new Runnable()
    {
        @Override
        public void run()
        {
            if (mRunning)
            {
                long now = SystemClock.uptimeMillis();
                onUpdate((now - mLastTick) / 1000f);
                mLastTick = now;
                mHandler.postDelayed(this, FRAME_MILLISECONDS);
            }
        }
    };

    public Engine(EngineOptions pEngineOptions)
    {
        mCamera = pEngineOptions.getCamera();
    }

    public Camera getCamera()
    {
        return mCamera;
    }

    public Scene getScene()
    {
        return mScene;
    }

    public void setScene(Scene pScene)
    {
        mScene = pScene;
    }

    public TextureManager getTextureManager()
    {
        return mTextureManager;
    }

    public FontManager getFontManager()
    {
        return mFontManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager()
    {
        return mVertexBufferObjectManager;
    }

    public synchronized void start()
    {
        if (!mRunning)
        {
            mRunning = true;
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, FRAME_MILLISECONDS);
        }
    }

    public synchronized void stop()
    {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void onDestroy()
    {
        stop();
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler)
    {
        mUpdateHandlers.add(pUpdateHandler);
    }

    /** Runs pRunnable at the start of the next frame. */
    public void runOnUpdateThread(Runnable pRunnable)
    {
        synchronized (mUpdateThreadRunnables)
        {
            mUpdateThreadRunnables.add(pRunnable);
        }
    }

    /** Steps one frame of pSecondsElapsed seconds. */
    public void onUpdate(float pSecondsElapsed)
    {
        ArrayList<Runnable> runnables;
        synchronized (mUpdateThreadRunnables)
        {
            runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
            mUpdateThreadRunnables.clear();
        }
        for (Runnable runnable : runnables)
        {
            runnable.run();
        }
        for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers))
        {
            if (mUpdateHandlers.contains(handler))
            {
                handler.onUpdate(pSecondsElapsed);
            }
        }
        if (mScene != null)
        {
            mScene.onUpdate(pSecondsElapsed);
        }
        if (mCamera != null)
        {
            mCamera.onUpdate(pSecondsElapsed);
        }
    }

    /** Hands a touch at camera coordinates to the scene, in scene coordinates. */
    public boolean onTouchEvent(TouchEvent pTouchEvent)
    {
        if (mCamera != null)
        {
            pTouchEvent.offset(mCamera.getXMin(), mCamera.getYMin());
        }
        return mScene != null && mScene.onSceneTouchEvent(pTouchEvent);
    }
}
