/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.util;

/**
 * The drawing state handed down the scene tree. There is no renderer, so it only counts the matrix stack.
 */
public class GLState
{
    private int mModelViewStackDepth;

    public boolean enableDither()
    {
        return true;
    }

    public void pushModelViewGLMatrix()
    {
        mModelViewStackDepth++;
    }

    public void popModelViewGLMatrix()
    {
        mModelViewStackDepth--;
    }

    public void translateModelViewGLMatrixf(float pX, float pY, float pZ)
    {
    }
}
