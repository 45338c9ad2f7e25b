/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.vbo;

/**
 * A buffer of vertex data for drawing a shape.
 */
public interface IVertexBufferObject
{
    VertexBufferObjectManager getVertexBufferObjectManager();
}
