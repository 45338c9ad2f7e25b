/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.texturepack;

import org.andengine.opengl.texture.ITexture;

/**
 * A sheet texture and the library of its regions.
 */
public class TexturePack
{
    private final ITexture mTexture;
    private final TexturePackTextureRegionLibrary mTexturePackTextureRegionLibrary;

    public TexturePack(ITexture pTexture, TexturePackTextureRegionLibrary pTexturePackTextureRegionLibrary)
    {
        mTexture = pTexture;
        mTexturePackTextureRegionLibrary = pTexturePackTextureRegionLibrary;
    }

    public ITexture getTexture()
    {
        return mTexture;
    }

    public TexturePackTextureRegionLibrary getTexturePackTextureRegionLibrary()
    {
        return mTexturePackTextureRegionLibrary;
    }

    public void loadTexture()
    {
        mTexture.load();
    }
}
