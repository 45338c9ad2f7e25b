/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture;

/**
 * An image in texture memory that regions are cut from.
 */
public interface ITexture
{
    int getWidth();

    int getHeight();

    void load();
}
