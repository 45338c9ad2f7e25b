/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.ui.activity;

import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * The activity of a game. With no GL surface it runs the game's life itself: on create it makes the engine
 * from the game's options, then the resources, the scene (made the engine's scene) and its population, and
 * tells the game it is created; resuming the activity starts the engine, pausing it stops it.
 */
public abstract class BaseGameActivity extends BaseActivity implements IGameInterface
{
    protected Engine mEngine;
    private boolean mGameCreated;
    private boolean mGamePaused = true;
    private boolean mResumed;

    @Override
    protected void onCreate(Bundle pSavedInstanceState)
    {
        super.onCreate(pSavedInstanceState);
        mEngine = new Engine(onCreateEngineOptions());
        onSetContentView();
        try
        {
            onCreateResources(new GameCreation());
        }
        catch (Exception e)
        {
            throw failure(e);
        }
    }

    protected void onSetContentView()
    {
    }

    private static RuntimeException failure(Exception pException)
    {
        return pException instanceof RuntimeException ? (RuntimeException) pException : new IllegalStateException(pException);
    }

    /**
     * Runs the game's creation steps, each one started by the callback of the step before.
     */
    private final class GameCreation implements OnCreateResourcesCallback, OnCreateSceneCallback, OnPopulateSceneCallback
    {
        @Override
        public void onCreateResourcesFinished()
        {
            try
            {
                onCreateScene(this);
            }
            catch (Exception e)
            {
                throw failure(e);
            }
        }

        @Override
        public void onCreateSceneFinished(Scene pScene)
        {
            mEngine.setScene(pScene);
            try
            {
                onPopulateScene(pScene, this);
            }
            catch (Exception e)
            {
                throw failure(e);
            }
        }

        @Override
        public void onPopulateSceneFinished()
        {
            onGameCreated();
        }
    }

    @Override
    public void onGameCreated()
    {
        mGameCreated = true;
        if (mGamePaused && mResumed)
        {
            onResumeGame();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mResumed = true;
        if (mGamePaused && mGameCreated)
        {
            onResumeGame();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mResumed = false;
        if (!mGamePaused)
        {
            onPauseGame();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mEngine.onDestroy();
        try
        {
            onDestroyResources();
        }
        catch (Exception e)
        {
            throw failure(e);
        }
        onGameDestroyed();
    }

    @Override
    public void onResumeGame()
    {
        mEngine.start();
        mGamePaused = false;
    }

    @Override
    public void onPauseGame()
    {
        mGamePaused = true;
        mEngine.stop();
    }

    @Override
    public void onDestroyResources() throws Exception
    {
    }

    @Override
    public void onGameDestroyed()
    {
    }

    public Engine getEngine()
    {
        return mEngine;
    }

    public TextureManager getTextureManager()
    {
        return mEngine.getTextureManager();
    }

    public FontManager getFontManager()
    {
        return mEngine.getFontManager();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager()
    {
        return mEngine.getVertexBufferObjectManager();
    }

    public void runOnUpdateThread(Runnable pRunnable)
    {
        mEngine.runOnUpdateThread(pRunnable);
    }
}
