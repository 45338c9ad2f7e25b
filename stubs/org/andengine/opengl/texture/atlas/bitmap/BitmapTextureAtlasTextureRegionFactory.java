/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Places images on an atlas and returns their regions, sized as the images are; keeps the base path of
 * the image assets.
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

    public static TextureRegion createFromSource(BitmapTextureAtlas pBitmapTextureAtlas, IBitmapTextureAtlasSource pBitmapTextureAtlasSource, int pTextureX, int pTextureY)
    {
        pBitmapTextureAtlas.addTextureAtlasSource(pBitmapTextureAtlasSource, pTextureX, pTextureY);
        return new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, pBitmapTextureAtlasSource.getTextureWidth(), pBitmapTextureAtlasSource.getTextureHeight());
    }
}
