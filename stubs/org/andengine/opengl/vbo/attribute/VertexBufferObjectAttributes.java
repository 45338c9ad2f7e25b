/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.vbo.attribute;

/**
 * Describes the layout of a vertex (position, colour, texture coordinates).
 */
public class VertexBufferObjectAttributes
{
}
