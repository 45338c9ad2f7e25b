/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

/**
 * A node of the scene tree; see {@link Entity}.
 */
public interface IEntity extends IUpdateHandler
{
    IEntity getParent();

    void setParent(IEntity pEntity);

    boolean hasParent();

    void attachChild(IEntity pEntity);

    boolean detachChild(IEntity pEntity);

    void detachChildren();

    boolean detachSelf();

    int getChildCount();

    IEntity getChildByIndex(int pIndex);

    void sortChildren();

    void sortChildren(boolean pImmediate);

    boolean isVisible();

    void setVisible(boolean pVisible);

    void setIgnoreUpdate(boolean pIgnoreUpdate);

    int getZIndex();

    void setZIndex(int pZIndex);

    int getTag();

    void setTag(int pTag);

    Object getUserData();

    void setUserData(Object pUserData);

    float getWidth();

    float getHeight();

    float getX();

    float getY();

    void setX(float pX);

    void setY(float pY);

    void setPosition(IEntity pOtherEntity);

    void setPosition(float pX, float pY);

    float getRotation();

    void setRotation(float pRotation);

    void setRotationCenterY(float pRotationCenterY);

    void setRotationCenter(float pRotationCenterX, float pRotationCenterY);

    float getScaleX();

    float getScaleY();

    void setScaleY(float pScaleY);

    void setScale(float pScale);

    void setScale(float pScaleX, float pScaleY);

    void setScaleCenterY(float pScaleCenterY);

    void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

    Color getColor();

    float getAlpha();

    void setAlpha(float pAlpha);

    void setColor(Color pColor);

    void setColor(float pRed, float pGreen, float pBlue);

    void setColor(float pRed, float pGreen, float pBlue, float pAlpha);

    float[] convertLocalToSceneCoordinates(float pX, float pY);

    float[] convertSceneToLocalCoordinates(float pX, float pY);

    void registerEntityModifier(IEntityModifier pEntityModifier);

    void clearEntityModifiers();

    int getEntityModifierCount();

    void registerUpdateHandler(IUpdateHandler pUpdateHandler);

    void clearUpdateHandlers();

    void onDraw(GLState pGLState, Camera pCamera);
}
