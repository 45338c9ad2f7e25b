/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.engine.camera;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * The part of the scene that is shown: a rectangle at a position with a width and height.
 */
public class Camera implements IUpdateHandler
{
    private float mXMin;
    private float mYMin;
    private float mWidth;
    private float mHeight;

    public Camera(float pX, float pY, float pWidth, float pHeight)
    {
        set(pX, pY, pWidth, pHeight);
    }

    public void set(float pX, float pY, float pWidth, float pHeight)
    {
        mXMin = pX;
        mYMin = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getXMin()
    {
        return mXMin;
    }

    public float getYMin()
    {
        return mYMin;
    }

    public float getWidth()
    {
        return mWidth;
    }

    public float getHeight()
    {
        return mHeight;
    }

    public float getCenterX()
    {
        return mXMin + mWidth / 2;
    }

    public float getCenterY()
    {
        return mYMin + mHeight / 2;
    }

    public void setCenter(float pCenterX, float pCenterY)
    {
        mXMin = pCenterX - mWidth / 2;
        mYMin = pCenterY - mHeight / 2;
    }

    @Override
    public void onUpdate(float pSecondsElapsed)
    {
    }

    @Override
    public void reset()
    {
    }
}
