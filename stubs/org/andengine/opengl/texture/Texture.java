/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture;

/**
 * A texture of a given size, loaded through its texture manager.
 */
public abstract class Texture implements ITexture
{
    protected final TextureManager mTextureManager;
    protected final TextureOptions mTextureOptions;

    public Texture(TextureManager pTextureManager, TextureOptions pTextureOptions)
    {
        mTextureManager = pTextureManager;
        mTextureOptions = pTextureOptions == null ? TextureOptions.DEFAULT : pTextureOptions;
    }

    @Override
    public TextureOptions getTextureOptions()
    {
        return mTextureOptions;
    }

    public boolean isLoadedToHardware()
    {
        return mTextureManager != null && mTextureManager.hasTextureLoaded(this);
    }

    @Override
    public void load()
    {
        if (mTextureManager != null)
        {
            mTextureManager.loadTexture(this);
        }
    }

    @Override
    public void unload()
    {
        if (mTextureManager != null)
        {
            mTextureManager.unloadTexture(this);
        }
    }
}
