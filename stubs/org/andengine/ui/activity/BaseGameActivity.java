/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.ui.activity;

import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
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
        mEngine = onCreateEngine(onCreateEngineOptions());
        onSetContentView();
        onCreateGame();
    }

    public Engine onCreateEngine(EngineOptions pEngineOptions)
    {
        return new Engine(pEngineOptions);
    }

    protected void onSetContentView()
    {
    }

    private void onCreateGame()
    {
        try
        {
            onCreateResources(new OnCreateResourcesCallback()
            {
                @Override
                public void onCreateResourcesFinished()
                {
                    try
                    {
                        onCreateScene(new OnCreateSceneCallback()
                        {
                            @Override
                            public void onCreateSceneFinished(final Scene pScene)
                            {
                                mEngine.setScene(pScene);
                                try
                                {
                                    onPopulateScene(pScene, new OnPopulateSceneCallback()
                                    {
                                        @Override
                                        public void onPopulateSceneFinished()
                                        {
                                            onGameCreated();
                                        }
                                    });
                                }
                                catch (Exception e)
                                {
                                    throw new IllegalStateException("onPopulateScene failed", e);
                                }
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        throw new IllegalStateException("onCreateScene failed", e);
                    }
                }
            });
        }
        catch (Exception e)
        {
            throw new IllegalStateException("onCreateResources failed", e);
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
            throw new IllegalStateException("onDestroyResources failed", e);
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

    public boolean isGamePaused()
    {
        return mGamePaused;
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
