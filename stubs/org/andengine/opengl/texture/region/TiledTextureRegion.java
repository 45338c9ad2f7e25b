/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * A set of tiles of one texture, one of them current.
 */
public class TiledTextureRegion implements ITiledTextureRegion
{
    protected final ITexture mTexture;
    protected final ITextureRegion[] mTextureRegions;
    protected int mCurrentTileIndex;

    public TiledTextureRegion(ITexture pTexture, ITextureRegion... pTextureRegions)
    {
        mTexture = pTexture;
        mTextureRegions = pTextureRegions;
    }

    /** Cuts a rectangle of a texture into pTileColumns x pTileRows equal tiles, row by row. */
    public static TiledTextureRegion create(ITexture pTexture, int pTextureX, int pTextureY, int pTextureWidth, int pTextureHeight, int pTileColumns, int pTileRows)
    {
        ITextureRegion[] regions = new ITextureRegion[pTileColumns * pTileRows];
        // The tile sizes are divided as floats here, so 100 pixels over 3 columns gives tiles
        // 33.33 wide; AndEngine divides them as ints, which gives 33.
        float tileWidth = (float) pTextureWidth / pTileColumns;
        float tileHeight = (float) pTextureHeight / pTileRows;
        for (int row = 0; row < pTileRows; row++)
        {
            for (int column = 0; column < pTileColumns; column++)
            {
                regions[row * pTileColumns + column] = new TextureRegion(pTexture, pTextureX + column * tileWidth, pTextureY + row * tileHeight, tileWidth, tileHeight);
            }
        }
        return new TiledTextureRegion(pTexture, regions);
    }

    @Override
    public ITexture getTexture()
    {
        return mTexture;
    }

    @Override
    public int getTileCount()
    {
        return mTextureRegions.length;
    }

    @Override
    public int getCurrentTileIndex()
    {
        return mCurrentTileIndex;
    }

    @Override
    public void setCurrentTileIndex(int pCurrentTileIndex)
    {
        mCurrentTileIndex = pCurrentTileIndex;
    }

    @Override
    public float getWidth()
    {
        return mTextureRegions[mCurrentTileIndex].getWidth();
    }

    @Override
    public float getHeight()
    {
        return mTextureRegions[mCurrentTileIndex].getHeight();
    }

    @Override
    public TiledTextureRegion deepCopy()
    {
        ITextureRegion[] regions = new ITextureRegion[mTextureRegions.length];
        for (int i = 0; i < regions.length; i++)
        {
            regions[i] = mTextureRegions[i].deepCopy();
        }
        TiledTextureRegion copy = new TiledTextureRegion(mTexture, regions);
        copy.mCurrentTileIndex = mCurrentTileIndex;
        return copy;
    }
}
