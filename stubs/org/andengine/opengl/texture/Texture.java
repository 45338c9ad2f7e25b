/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture;

import org.andengine.opengl.util.GLState;

import java.io.IOException;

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

    /** Uploads the pixels; with no renderer it is never called. */
    protected void writeTextureToHardware(GLState pGLState) throws IOException
    {
    }
}
