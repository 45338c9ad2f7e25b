/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * A rectangle of a texture, in texture pixels.
 */
public interface ITextureRegion
{
    ITexture getTexture();

    float getWidth();

    float getHeight();

    ITextureRegion deepCopy();
}
