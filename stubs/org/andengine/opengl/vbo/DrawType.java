/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.vbo;

/**
 * How often a vertex buffer's contents change.
 */
public enum DrawType
{
    STATIC
}
