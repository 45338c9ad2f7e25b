/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

/**
 * The root of an entity tree. It may show a child scene on top (optionally modal for drawing, updating
 * and touching), has a background, and hands touches to its child scene, its touch areas (hit-tested in
 * scene coordinates) and its scene touch listener, in that order.
 */
public class Scene extends Entity
{
    private Scene mParentScene;
    protected Scene mChildScene;
    private boolean mChildSceneModalDraw;
    private boolean mChildSceneModalUpdate;
    private boolean mChildSceneModalTouch;

    /**
     * In this stub a new scene has no background (null). AndEngine gives a new scene a black
     * background.
     */
    private IBackground mBackground;
    private boolean mBackgroundEnabled = true;

    protected final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
    private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private IOnSceneTouchListener mOnSceneTouchListener;
    private IOnAreaTouchListener mOnAreaTouchListener;

    // Child scenes

    public void setParentScene(Scene pParentScene)
    {
        mParentScene = pParentScene;
    }

    public Scene getChildScene()
    {
        return mChildScene;
    }

    public boolean hasChildScene()
    {
        return mChildScene != null;
    }

    public void setChildScene(Scene pChildScene)
    {
        setChildScene(pChildScene, false, false, false);
    }

    public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch)
    {
        pChildScene.setParentScene(this);
        mChildScene = pChildScene;
        mChildSceneModalDraw = pModalDraw;
        mChildSceneModalUpdate = pModalUpdate;
        mChildSceneModalTouch = pModalTouch;
    }

    public void clearChildScene()
    {
        mChildScene = null;
    }

    /** Closes this scene's own child scene, and this scene itself when it is a child scene. */
    public void back()
    {
        clearChildScene();
        if (mParentScene != null)
        {
            mParentScene.clearChildScene();
            mParentScene = null;
        }
    }

    // Background

    public void setBackground(IBackground pBackground)
    {
        mBackground = pBackground;
    }

    public void setBackgroundEnabled(boolean pEnabled)
    {
        mBackgroundEnabled = pEnabled;
    }

    // Update

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        Scene childScene = mChildScene;
        if (childScene == null || !mChildSceneModalUpdate)
        {
            super.onManagedUpdate(pSecondsElapsed);
        }
        if (childScene != null)
        {
            childScene.onUpdate(pSecondsElapsed);
        }
    }

    // Touch

    public void registerTouchArea(ITouchArea pTouchArea)
    {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(ITouchArea pTouchArea)
    {
        mTouchAreaBindings.values().remove(pTouchArea);
        return mTouchAreas.remove(pTouchArea);
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener)
    {
        mOnSceneTouchListener = pOnSceneTouchListener;
    }

    public void setOnAreaTouchListener(IOnAreaTouchListener pOnAreaTouchListener)
    {
        mOnAreaTouchListener = pOnAreaTouchListener;
    }

    /** When enabled, the area that took a touch's down also gets its moves and up, wherever they are. */
    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled)
    {
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
        if (!pEnabled)
        {
            mTouchAreaBindings.clear();
        }
    }

    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent)
    {
        Scene childScene = mChildScene;
        if (childScene != null)
        {
            if (childScene.onSceneTouchEvent(pSceneTouchEvent))
            {
                return true;
            }
            if (mChildSceneModalTouch)
            {
                return false;
            }
        }
        int pointerID = pSceneTouchEvent.getPointerID();
        if (mTouchAreaBindingOnActionDownEnabled && !pSceneTouchEvent.isActionDown())
        {
            ITouchArea boundArea = mTouchAreaBindings.get(pointerID);
            if (boundArea != null)
            {
                if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel())
                {
                    mTouchAreaBindings.remove(pointerID);
                }
                if (onAreaTouchEvent(pSceneTouchEvent, boundArea))
                {
                    return true;
                }
            }
        }
        float x = pSceneTouchEvent.getX();
        float y = pSceneTouchEvent.getY();
        for (ITouchArea touchArea : new ArrayList<ITouchArea>(mTouchAreas))
        {
            if (touchArea.contains(x, y) && onAreaTouchEvent(pSceneTouchEvent, touchArea))
            {
                if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown())
                {
                    mTouchAreaBindings.put(pointerID, touchArea);
                }
                return true;
            }
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    private boolean onAreaTouchEvent(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea)
    {
        float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        if (pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]))
        {
            return true;
        }
        return mOnAreaTouchListener != null && mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, pTouchArea, local[0], local[1]);
    }
}
