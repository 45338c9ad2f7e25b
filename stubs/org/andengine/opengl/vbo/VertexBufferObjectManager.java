/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.vbo;

/**
 * Owns the vertex buffers of the shapes. With no renderer there is nothing to upload.
 */
public class VertexBufferObjectManager
{
}
