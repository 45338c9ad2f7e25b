/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

/**
 * A node of the scene tree: position (top-left), scale and rotation about their centres, colour, alpha,
 * visibility and z-order; children, entity modifiers and update handlers advanced on every frame.
 */
public class Entity implements IEntity
{
    private static final Comparator<IEntity> Z_INDEX_ORDER = new Comparator<IEntity>()
    {
        @Override
        public int compare(IEntity pA, IEntity pB)
        {
            return pA.getZIndex() - pB.getZIndex();
        }
    };

    protected IEntity mParent;
    protected ArrayList<IEntity> mChildren;
    private ArrayList<IEntityModifier> mEntityModifiers;
    private ArrayList<IUpdateHandler> mUpdateHandlers;

    protected boolean mVisible = true;
    protected boolean mIgnoreUpdate;
    protected int mZIndex;
    protected int mTag;
    protected Object mUserData;

    protected float mX;
    protected float mY;
    protected float mRotation;
    protected float mRotationCenterX;
    protected float mRotationCenterY;
    protected float mScaleX = 1;
    protected float mScaleY = 1;
    protected float mScaleCenterX;
    protected float mScaleCenterY;
    protected final Color mColor = new Color(1, 1, 1, 1);

    public Entity()
    {
        this(0, 0);
    }

    public Entity(float pX, float pY)
    {
        mX = pX;
        mY = pY;
    }

    // Tree

    @Override
    public IEntity getParent()
    {
        return mParent;
    }

    @Override
    public void setParent(IEntity pEntity)
    {
        mParent = pEntity;
    }

    @Override
    public boolean hasParent()
    {
        return mParent != null;
    }

    @Override
    public void attachChild(IEntity pEntity)
    {
        if (pEntity.hasParent())
        {
            throw new IllegalStateException("pEntity already has a parent: '" + pEntity.getParent().getClass().getSimpleName() + "'. New parent: '" + getClass().getSimpleName() + "'!");
        }
        if (mChildren == null)
        {
            mChildren = new ArrayList<IEntity>(4);
        }
        mChildren.add(pEntity);
        pEntity.setParent(this);
    }

    @Override
    public boolean detachChild(IEntity pEntity)
    {
        if (mChildren == null || !mChildren.remove(pEntity))
        {
            return false;
        }
        pEntity.setParent(null);
        return true;
    }

    @Override
    public void detachChildren()
    {
        if (mChildren != null)
        {
            for (IEntity child : mChildren)
            {
                child.setParent(null);
            }
            mChildren.clear();
        }
    }

    @Override
    public boolean detachSelf()
    {
        return mParent != null && mParent.detachChild(this);
    }

    @Override
    public int getChildCount()
    {
        return mChildren == null ? 0 : mChildren.size();
    }

    @Override
    public IEntity getChildByIndex(int pIndex)
    {
        return mChildren.get(pIndex);
    }

    @Override
    public void sortChildren()
    {
        if (mChildren != null)
        {
            Collections.sort(mChildren, Z_INDEX_ORDER);
        }
    }

    /**
     * This stub sorts at once whatever pImmediate is, unlike AndEngine, which defers the sort to a
     * later frame when pImmediate is false.
     */
    @Override
    public void sortChildren(boolean pImmediate)
    {
        sortChildren();
    }

    // State

    @Override
    public boolean isVisible()
    {
        return mVisible;
    }

    @Override
    public void setVisible(boolean pVisible)
    {
        mVisible = pVisible;
    }

    @Override
    public void setIgnoreUpdate(boolean pIgnoreUpdate)
    {
        mIgnoreUpdate = pIgnoreUpdate;
    }

    @Override
    public int getZIndex()
    {
        return mZIndex;
    }

    @Override
    public void setZIndex(int pZIndex)
    {
        mZIndex = pZIndex;
    }

    @Override
    public int getTag()
    {
        return mTag;
    }

    @Override
    public void setTag(int pTag)
    {
        mTag = pTag;
    }

    @Override
    public Object getUserData()
    {
        return mUserData;
    }

    @Override
    public void setUserData(Object pUserData)
    {
        mUserData = pUserData;
    }

    // Position, size, rotation, scale

    /** A plain entity has no size of its own. */
    @Override
    public float getWidth()
    {
        return 0;
    }

    @Override
    public float getHeight()
    {
        return 0;
    }

    @Override
    public float getX()
    {
        return mX;
    }

    @Override
    public float getY()
    {
        return mY;
    }

    @Override
    public void setX(float pX)
    {
        mX = pX;
    }

    @Override
    public void setY(float pY)
    {
        mY = pY;
    }

    @Override
    public void setPosition(IEntity pOtherEntity)
    {
        setPosition(pOtherEntity.getX(), pOtherEntity.getY());
    }

    @Override
    public void setPosition(float pX, float pY)
    {
        mX = pX;
        mY = pY;
    }

    @Override
    public float getRotation()
    {
        return mRotation;
    }

    @Override
    public void setRotation(float pRotation)
    {
        mRotation = pRotation;
    }

    @Override
    public void setRotationCenterY(float pRotationCenterY)
    {
        mRotationCenterY = pRotationCenterY;
    }

    @Override
    public void setRotationCenter(float pRotationCenterX, float pRotationCenterY)
    {
        mRotationCenterX = pRotationCenterX;
        mRotationCenterY = pRotationCenterY;
    }

    @Override
    public float getScaleX()
    {
        return mScaleX;
    }

    @Override
    public float getScaleY()
    {
        return mScaleY;
    }

    @Override
    public void setScaleY(float pScaleY)
    {
        mScaleY = pScaleY;
    }

    @Override
    public void setScale(float pScale)
    {
        setScale(pScale, pScale);
    }

    @Override
    public void setScale(float pScaleX, float pScaleY)
    {
        mScaleX = pScaleX;
        mScaleY = pScaleY;
    }

    @Override
    public void setScaleCenterY(float pScaleCenterY)
    {
        mScaleCenterY = pScaleCenterY;
    }

    @Override
    public void setScaleCenter(float pScaleCenterX, float pScaleCenterY)
    {
        mScaleCenterX = pScaleCenterX;
        mScaleCenterY = pScaleCenterY;
    }

    // Colour

    @Override
    public Color getColor()
    {
        return mColor;
    }

    @Override
    public float getAlpha()
    {
        return mColor.getAlpha();
    }

    @Override
    public void setAlpha(float pAlpha)
    {
        mColor.setAlpha(pAlpha);
    }

    @Override
    public void setColor(Color pColor)
    {
        mColor.set(pColor);
    }

    @Override
    public void setColor(float pRed, float pGreen, float pBlue)
    {
        mColor.set(pRed, pGreen, pBlue);
    }

    @Override
    public void setColor(float pRed, float pGreen, float pBlue, float pAlpha)
    {
        mColor.set(pRed, pGreen, pBlue, pAlpha);
    }

    // Coordinates

    /** Maps a point of this entity's space to its parent's: scale, then rotation, then position. */
    float[] convertLocalToParentCoordinates(float pX, float pY)
    {
        float x = (pX - mScaleCenterX) * mScaleX + mScaleCenterX;
        float y = (pY - mScaleCenterY) * mScaleY + mScaleCenterY;
        if (mRotation != 0)
        {
            double angle = Math.toRadians(mRotation);
            float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
            float dx = x - mRotationCenterX, dy = y - mRotationCenterY;
            x = mRotationCenterX + dx * cos - dy * sin;
            y = mRotationCenterY + dx * sin + dy * cos;
        }
        return new float[] {x + mX, y + mY};
    }

    /** The inverse of {@link #convertLocalToParentCoordinates}. */
    float[] convertParentToLocalCoordinates(float pX, float pY)
    {
        float x = pX - mX, y = pY - mY;
        if (mRotation != 0)
        {
            double angle = Math.toRadians(-mRotation);
            float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
            float dx = x - mRotationCenterX, dy = y - mRotationCenterY;
            x = mRotationCenterX + dx * cos - dy * sin;
            y = mRotationCenterY + dx * sin + dy * cos;
        }
        if (mScaleX != 0)
        {
            x = (x - mScaleCenterX) / mScaleX + mScaleCenterX;
        }
        if (mScaleY != 0)
        {
            y = (y - mScaleCenterY) / mScaleY + mScaleCenterY;
        }
        return new float[] {x, y};
    }

    /**
     * Each ancestor is cast to Entity here, so a chain holding any other IEntity throws
     * ClassCastException, unlike AndEngine, which takes the transformation from any IEntity.
     */
    @Override
    public float[] convertLocalToSceneCoordinates(float pX, float pY)
    {
        float[] point = {pX, pY};
        for (IEntity entity = this; entity != null; entity = entity.getParent())
        {
            point = ((Entity) entity).convertLocalToParentCoordinates(point[0], point[1]);
        }
        return point;
    }

    /**
     * The same cast to Entity applies to every entity from this one up to the root, so a parent
     * that is some other IEntity throws ClassCastException in this stub.
     */
    @Override
    public float[] convertSceneToLocalCoordinates(float pX, float pY)
    {
        ArrayList<Entity> chain = new ArrayList<Entity>();
        for (IEntity entity = this; entity != null; entity = entity.getParent())
        {
            chain.add((Entity) entity);
        }
        float[] point = {pX, pY};
        for (int i = chain.size() - 1; i >= 0; i--)
        {
            point = chain.get(i).convertParentToLocalCoordinates(point[0], point[1]);
        }
        return point;
    }

    // Modifiers and update handlers

    @Override
    public void registerEntityModifier(IEntityModifier pEntityModifier)
    {
        if (mEntityModifiers == null)
        {
            mEntityModifiers = new ArrayList<IEntityModifier>(4);
        }
        mEntityModifiers.add(pEntityModifier);
    }

    @Override
    public void clearEntityModifiers()
    {
        if (mEntityModifiers != null)
        {
            mEntityModifiers.clear();
        }
    }

    @Override
    public int getEntityModifierCount()
    {
        return mEntityModifiers == null ? 0 : mEntityModifiers.size();
    }

    @Override
    public void registerUpdateHandler(IUpdateHandler pUpdateHandler)
    {
        if (mUpdateHandlers == null)
        {
            mUpdateHandlers = new ArrayList<IUpdateHandler>(4);
        }
        mUpdateHandlers.add(pUpdateHandler);
    }

    @Override
    public void clearUpdateHandlers()
    {
        if (mUpdateHandlers != null)
        {
            mUpdateHandlers.clear();
        }
    }

    // Update

    @Override
    public void onUpdate(float pSecondsElapsed)
    {
        if (!mIgnoreUpdate)
        {
            onManagedUpdate(pSecondsElapsed);
        }
    }

    /** Advances this entity's modifiers and update handlers, then its children. */
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        if (mEntityModifiers != null && !mEntityModifiers.isEmpty())
        {
            for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers))
            {
                if (mEntityModifiers.contains(modifier))
                {
                    modifier.onUpdate(pSecondsElapsed, this);
                    if (modifier.isFinished())
                    {
                        mEntityModifiers.remove(modifier);
                    }
                }
            }
        }
        if (mUpdateHandlers != null && !mUpdateHandlers.isEmpty())
        {
            for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers))
            {
                if (mUpdateHandlers.contains(handler))
                {
                    handler.onUpdate(pSecondsElapsed);
                }
            }
        }
        if (mChildren != null && !mChildren.isEmpty())
        {
            for (IEntity child : new ArrayList<IEntity>(mChildren))
            {
                if (child.getParent() == this)
                {
                    child.onUpdate(pSecondsElapsed);
                }
            }
        }
    }

    @Override
    public void reset()
    {
        mVisible = true;
        mIgnoreUpdate = false;
        mRotation = 0;
        mScaleX = 1;
        mScaleY = 1;
        mColor.set(1, 1, 1, 1);
        if (mEntityModifiers != null)
        {
            for (IEntityModifier modifier : mEntityModifiers)
            {
                modifier.reset();
            }
        }
        if (mUpdateHandlers != null)
        {
            for (IUpdateHandler handler : mUpdateHandlers)
            {
                handler.reset();
            }
        }
        if (mChildren != null)
        {
            for (IEntity child : mChildren)
            {
                child.reset();
            }
        }
    }

    // Drawing (no renderer: these keep the drawing hooks in place and reach no GL)

    @Override
    public void onDraw(GLState pGLState, Camera pCamera)
    {
        if (mVisible)
        {
            onManagedDraw(pGLState, pCamera);
        }
    }

    /**
     * This stub draws the entity and then every child in list order, unlike AndEngine, which first
     * draws the children whose z-index is negative so they appear behind the entity.
     */
    protected void onManagedDraw(GLState pGLState, Camera pCamera)
    {
        pGLState.pushModelViewGLMatrix();
        onApplyTransformations(pGLState);
        preDraw(pGLState, pCamera);
        draw(pGLState, pCamera);
        postDraw(pGLState, pCamera);
        if (mChildren != null)
        {
            for (IEntity child : new ArrayList<IEntity>(mChildren))
            {
                child.onDraw(pGLState, pCamera);
            }
        }
        pGLState.popModelViewGLMatrix();
    }

    /**
     * Only the translation reaches the GL state in this stub, unlike AndEngine, which also applies
     * rotation, skew and scale here.
     */
    protected void onApplyTransformations(GLState pGLState)
    {
        applyTranslation(pGLState);
    }

    protected void applyTranslation(GLState pGLState)
    {
        pGLState.translateModelViewGLMatrixf(mX, mY, 0);
    }

    protected void preDraw(GLState pGLState, Camera pCamera)
    {
    }

    protected void draw(GLState pGLState, Camera pCamera)
    {
    }

    protected void postDraw(GLState pGLState, Camera pCamera)
    {
    }
}
