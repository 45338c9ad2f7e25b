/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * A rectangle of a texture, in texture pixels.
 */
public interface ITextureRegion
{
    ITexture getTexture();

    float getTextureX();

    float getTextureY();

    float getWidth();

    float getHeight();

    boolean isRotated();

    ITextureRegion deepCopy();
}
