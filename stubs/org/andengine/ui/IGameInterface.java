/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.ui;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

/**
 * The steps of a game's life: options, resources, scene, populating it, then pause and resume.
 */
public interface IGameInterface
{
    EngineOptions onCreateEngineOptions();

    void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception;

    void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception;

    void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception;

    void onDestroyResources() throws Exception;

    void onGameCreated();

    void onResumeGame();

    void onPauseGame();

    void onGameDestroyed();

    /**
     * Told that the resources are made.
     */
    interface OnCreateResourcesCallback
    {
        void onCreateResourcesFinished();
    }

    /**
     * Told that the scene is made.
     */
    interface OnCreateSceneCallback
    {
        void onCreateSceneFinished(Scene pScene);
    }

    /**
     * Told that the scene is populated.
     */
    interface OnPopulateSceneCallback
    {
        void onPopulateSceneFinished();
    }
}
