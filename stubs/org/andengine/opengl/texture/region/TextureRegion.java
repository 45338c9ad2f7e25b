/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * A rectangle of a texture at a position with a size; rotated when it is stored turned by 90 degrees.
 */
public class TextureRegion implements ITextureRegion
{
    protected final ITexture mTexture;
    protected float mTextureX;
    protected float mTextureY;
    protected float mTextureWidth;
    protected float mTextureHeight;
    protected final boolean mRotated;

    public TextureRegion(ITexture pTexture, float pTextureX, float pTextureY, float pTextureWidth, float pTextureHeight)
    {
        this(pTexture, pTextureX, pTextureY, pTextureWidth, pTextureHeight, false);
    }

    public TextureRegion(ITexture pTexture, float pTextureX, float pTextureY, float pTextureWidth, float pTextureHeight, boolean pRotated)
    {
        mTexture = pTexture;
        mTextureX = pTextureX;
        mTextureY = pTextureY;
        mTextureWidth = pTextureWidth;
        mTextureHeight = pTextureHeight;
        mRotated = pRotated;
    }

    @Override
    public ITexture getTexture()
    {
        return mTexture;
    }

    @Override
    public float getWidth()
    {
        return mRotated ? mTextureHeight : mTextureWidth;
    }

    @Override
    public float getHeight()
    {
        return mRotated ? mTextureWidth : mTextureHeight;
    }

    @Override
    public TextureRegion deepCopy()
    {
        return new TextureRegion(mTexture, mTextureX, mTextureY, mTextureWidth, mTextureHeight, mRotated);
    }
}
