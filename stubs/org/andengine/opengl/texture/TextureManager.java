/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture;

import java.util.HashSet;

/**
 * Keeps the set of loaded textures. With no renderer, loading uploads nothing.
 */
public class TextureManager
{
    private final HashSet<ITexture> mTexturesLoaded = new HashSet<ITexture>();

    public synchronized boolean loadTexture(ITexture pTexture)
    {
        return mTexturesLoaded.add(pTexture);
    }
}
