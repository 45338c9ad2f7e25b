/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Places images (from the assets, under a base path, or from a source) on an atlas and returns their regions,
 * sized as the images are.
 */
public final class BitmapTextureAtlasTextureRegionFactory
{
    private static String sAssetBasePath = "";

    private BitmapTextureAtlasTextureRegionFactory()
    {
    }

    public static String getAssetBasePath()
    {
        return sAssetBasePath;
    }

    /** pAssetBasePath must end with '/' (or be empty). */
    public static void setAssetBasePath(String pAssetBasePath)
    {
        if (!pAssetBasePath.isEmpty() && !pAssetBasePath.endsWith("/"))
        {
            throw new IllegalArgumentException("pAssetBasePath must end with '/' or be length zero.");
        }
        sAssetBasePath = pAssetBasePath;
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY)
    {
        return createFromAsset(pBitmapTextureAtlas, pContext.getAssets(), pAssetPath, pTextureX, pTextureY);
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, AssetManager pAssetManager, String pAssetPath, int pTextureX, int pTextureY)
    {
        return createFromSource(pBitmapTextureAtlas, AssetBitmapTextureAtlasSource.create(pAssetManager, sAssetBasePath + pAssetPath), pTextureX, pTextureY);
    }

    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY, int pTileColumns, int pTileRows)
    {
        IBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pContext.getAssets(), sAssetBasePath + pAssetPath);
        pBitmapTextureAtlas.addTextureAtlasSource(source, pTextureX, pTextureY);
        return TiledTextureRegion.create(pBitmapTextureAtlas, pTextureX, pTextureY, source.getTextureWidth(), source.getTextureHeight(), pTileColumns, pTileRows);
    }

    public static TextureRegion createFromSource(BitmapTextureAtlas pBitmapTextureAtlas, IBitmapTextureAtlasSource pBitmapTextureAtlasSource, int pTextureX, int pTextureY)
    {
        pBitmapTextureAtlas.addTextureAtlasSource(pBitmapTextureAtlasSource, pTextureX, pTextureY);
        return new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, pBitmapTextureAtlasSource.getTextureWidth(), pBitmapTextureAtlasSource.getTextureHeight());
    }
}
