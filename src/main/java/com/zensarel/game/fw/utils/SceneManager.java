package com.zensarel.game.fw.utils;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

import java.util.ArrayList;

/**
 * The game's scenes, registered once and found by id or by class. Showing a scene makes it the
 * engine's scene and tells the activity (onChangeScene). The root layer goes along with the current
 * scene and stays on top of its entities.
 */
public class SceneManager
{
    private static final ArrayList<BaseScene> scenes = new ArrayList<BaseScene>();
    private static BaseScene currentScene;
    private static Entity rootLayer;

    static
    {
        init();
    }

    /**
     * Forgets the scenes of an earlier activity.
     */
    public static synchronized void init()
    {
        scenes.clear();
        currentScene = null;
        rootLayer = new Entity();
        rootLayer.setZIndex(Integer.MAX_VALUE);
    }

    /**
     * A scene registered with the id of an earlier one takes its place.
     */
    public static synchronized void addScene(BaseScene scene)
    {
        BaseScene old = getSceneById(scene.getSceneId());
        if (old != null)
        {
            scenes.remove(old);
        }
        scenes.add(scene);
    }

    public static synchronized BaseScene getSceneById(int id)
    {
        for (BaseScene scene : scenes)
        {
            if (scene.getSceneId() == id)
            {
                return scene;
            }
        }
        return null;
    }

    public static synchronized <T> T getScene(Class<T> type)
    {
        for (BaseScene scene : scenes)
        {
            if (type.isInstance(scene))
            {
                return type.cast(scene);
            }
        }
        return null;
    }

    public static void showScene(int id)
    {
        showScene(getSceneById(id));
    }

    public static void showScene(BaseScene scene)
    {
        synchronized (SceneManager.class)
        {
            rootLayer.detachSelf();
            scene.attachChild(rootLayer);
            scene.sortChildren();
            currentScene = scene;
        }
        RGame game = RGame.getContext();
        game.getEngine().setScene(scene);
        scene.show(false, null);
        game.onChangeScene(scene.getSceneId());
    }

    /**
     * Shows the scene over the current one.
     */
    public static void showPopup(BaseScene scene)
    {
        scene.showOn(currentScene);
    }

    public static BaseScene getCurrentScene()
    {
        return currentScene;
    }

    public static boolean isCurrentScene(int id)
    {
        return currentScene != null && currentScene.getSceneId() == id;
    }
}
