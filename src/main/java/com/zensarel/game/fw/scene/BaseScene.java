package com.zensarel.game.fw.scene;

import com.zensarel.game.fw.utils.SceneManager;

import org.andengine.entity.scene.Scene;
import org.andengine.util.call.Callback;

/**
 * A screen of the game, known by its id. SceneManager makes it the engine's scene, or it is shown
 * as a child over another scene (show(parentId), showOn), which then stops updating and taking
 * touches until back() closes the child.
 */
public class BaseScene extends Scene
{
    protected int sceneId;
    private int backScene;

    public BaseScene(int sceneId)
    {
        this.sceneId = sceneId;
    }

    /**
     * Makes the control that took a touch's down also get its moves and up.
     */
    public static void setupScene(Scene scene)
    {
        scene.setTouchAreaBindingOnActionDownEnabled(true);
    }

    public int getSceneId()
    {
        return sceneId;
    }

    /**
     * The id of the scene that this one goes back to.
     */
    public int getBackScene()
    {
        return backScene;
    }

    public void setBackScene(int backScene)
    {
        this.backScene = backScene;
    }

    /**
     * The scene with the given id among the child scenes shown over this one, or null.
     */
    public BaseScene getSceneByLayer(int id)
    {
        Scene child = getChildScene();
        if (child instanceof BaseScene)
        {
            BaseScene scene = (BaseScene) child;
            return scene.getSceneId() == id ? scene : scene.getSceneByLayer(id);
        }
        return null;
    }

    /**
     * Shows this scene over the registered scene with the given id.
     */
    public void show(int parentId)
    {
        showOn(SceneManager.getSceneById(parentId));
    }

    public void showOn(Scene parent)
    {
        showOn(parent, true);
    }

    public void showOn(Scene parent, boolean animated)
    {
        showOn(parent, animated, null);
    }

    public void showOn(Scene parent, boolean animated, Callback<Void> callback)
    {
        parent.setChildScene(this, false, true, true);
        show(animated, callback);
    }

    /**
     * Runs each time the scene is shown, as the engine's scene or over another; the callback runs
     * when the scene is in place.
     */
    public void show(boolean animated, Callback<Void> callback)
    {
        if (callback != null)
        {
            callback.onCallback(null);
        }
    }
}
