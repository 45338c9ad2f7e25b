/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.shape;

import org.andengine.opengl.shader.ShaderProgram;

/**
 * A shape with a width and height from its top-left corner; rotates and scales about its middle by default.
 */
public abstract class RectangularShape extends Shape
{
    protected float mWidth;
    protected float mHeight;

    public RectangularShape(float pX, float pY, float pWidth, float pHeight, ShaderProgram pShaderProgram)
    {
        super(pX, pY, pShaderProgram);
        mWidth = pWidth;
        mHeight = pHeight;
        setRotationCenter(pWidth / 2, pHeight / 2);
        setScaleCenter(pWidth / 2, pHeight / 2);
    }

    @Override
    public float getWidth()
    {
        return mWidth;
    }

    @Override
    public float getHeight()
    {
        return mHeight;
    }

    public float getWidthScaled()
    {
        return getWidth() * mScaleX;
    }

    public float getHeightScaled()
    {
        return getHeight() * mScaleY;
    }

    public void setWidth(float pWidth)
    {
        mWidth = pWidth;
    }

    public void setHeight(float pHeight)
    {
        mHeight = pHeight;
    }

    public void setSize(float pWidth, float pHeight)
    {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    /** Whether the scene point lies on this shape, taking its own and its parents' transformations into account. */
    @Override
    public boolean contains(float pX, float pY)
    {
        float[] local = convertSceneToLocalCoordinates(pX, pY);
        return local[0] >= 0 && local[1] >= 0 && local[0] <= getWidth() && local[1] <= getHeight();
    }
}
