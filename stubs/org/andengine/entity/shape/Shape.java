/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.shader.ShaderProgram;

/**
 * An entity with an area that can be touched, a blend function and a shader.
 */
public abstract class Shape extends Entity implements ITouchArea
{
    public static final int BLENDFUNCTION_SOURCE_DEFAULT = 0x0302; // GL_SRC_ALPHA
    public static final int BLENDFUNCTION_DESTINATION_DEFAULT = 0x0303; // GL_ONE_MINUS_SRC_ALPHA

    protected int mBlendFunctionSource = BLENDFUNCTION_SOURCE_DEFAULT;
    protected int mBlendFunctionDestination = BLENDFUNCTION_DESTINATION_DEFAULT;
    protected ShaderProgram mShaderProgram;

    public Shape(float pX, float pY, ShaderProgram pShaderProgram)
    {
        super(pX, pY);
        mShaderProgram = pShaderProgram;
    }

    public void setShaderProgram(ShaderProgram pShaderProgram)
    {
        mShaderProgram = pShaderProgram;
    }

    public int getBlendFunctionSource()
    {
        return mBlendFunctionSource;
    }

    public int getBlendFunctionDestination()
    {
        return mBlendFunctionDestination;
    }

    public void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination)
    {
        mBlendFunctionSource = pBlendFunctionSource;
        mBlendFunctionDestination = pBlendFunctionDestination;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        return false;
    }
}
