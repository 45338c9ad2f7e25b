/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.text.vbo;

import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

/**
 * The vertex buffer of a text's letters, of a given capacity; with no renderer nothing is uploaded.
 */
public class HighPerformanceTextVertexBufferObject implements ITextVertexBufferObject
{
    protected final VertexBufferObjectManager mVertexBufferObjectManager;
    protected final int mCapacity;
    protected final DrawType mDrawType;
    protected final VertexBufferObjectAttributes mVertexBufferObjectAttributes;

    public HighPerformanceTextVertexBufferObject(VertexBufferObjectManager pVertexBufferObjectManager, int pCapacity, DrawType pDrawType, boolean pAutoDispose, VertexBufferObjectAttributes pVertexBufferObjectAttributes)
    {
        mVertexBufferObjectManager = pVertexBufferObjectManager;
        mCapacity = pCapacity;
        mDrawType = pDrawType;
        mVertexBufferObjectAttributes = pVertexBufferObjectAttributes;
    }

    @Override
    public VertexBufferObjectManager getVertexBufferObjectManager()
    {
        return mVertexBufferObjectManager;
    }

    public int getCapacity()
    {
        return mCapacity;
    }
}
