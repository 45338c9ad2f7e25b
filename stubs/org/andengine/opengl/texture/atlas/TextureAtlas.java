/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture.atlas;

import java.util.ArrayList;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/**
 * A texture of a fixed size on which sources are placed.
 */
public abstract class TextureAtlas<T> extends Texture
{
    protected final int mWidth;
    protected final int mHeight;
    protected final ArrayList<T> mTextureAtlasSources = new ArrayList<T>();

    public TextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions)
    {
        super(pTextureManager, pTextureOptions);
        mWidth = pWidth;
        mHeight = pHeight;
    }

    @Override
    public int getWidth()
    {
        return mWidth;
    }

    @Override
    public int getHeight()
    {
        return mHeight;
    }

    public void addTextureAtlasSource(T pTextureAtlasSource, int pTextureX, int pTextureY)
    {
        mTextureAtlasSources.add(pTextureAtlasSource);
    }

    public void clearTextureAtlasSources()
    {
        mTextureAtlasSources.clear();
    }
}
