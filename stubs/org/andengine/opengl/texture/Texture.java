/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture;

/**
 * A texture of a given size, loaded through its texture manager.
 */
public abstract class Texture implements ITexture
{
    protected final TextureManager mTextureManager;

    public Texture(TextureManager pTextureManager, TextureOptions pTextureOptions)
    {
        mTextureManager = pTextureManager;
    }

    @Override
    public void load()
    {
        if (mTextureManager != null)
        {
            mTextureManager.loadTexture(this);
        }
    }
}
