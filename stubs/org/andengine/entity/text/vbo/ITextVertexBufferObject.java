/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.text.vbo;

import org.andengine.opengl.vbo.IVertexBufferObject;

/**
 * The vertex buffer of a text's letters.
 */
public interface ITextVertexBufferObject extends IVertexBufferObject
{
}
