/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * Cuts regions out of a texture.
 */
public final class TextureRegionFactory
{
    private TextureRegionFactory()
    {
    }

    public static TextureRegion extractFromTexture(ITexture pTexture)
    {
        return new TextureRegion(pTexture, 0, 0, pTexture.getWidth(), pTexture.getHeight());
    }

    public static TextureRegion extractFromTexture(ITexture pTexture, int pTextureX, int pTextureY, int pWidth, int pHeight)
    {
        return new TextureRegion(pTexture, pTextureX, pTextureY, pWidth, pHeight);
    }
}
