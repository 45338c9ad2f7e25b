/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture.atlas.bitmap.source;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

/**
 * An image among the assets; its size is read from the file when it is created.
 */
public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource
{
    private final AssetManager mAssetManager;
    private final String mAssetPath;
    private final int mWidth;
    private final int mHeight;

    private AssetBitmapTextureAtlasSource(AssetManager pAssetManager, String pAssetPath, int pWidth, int pHeight)
    {
        mAssetManager = pAssetManager;
        mAssetPath = pAssetPath;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public static AssetBitmapTextureAtlasSource create(AssetManager pAssetManager, String pAssetPath)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = pAssetManager.open(pAssetPath))
        {
            BitmapFactory.decodeStream(in, null, options);
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + pAssetPath, e);
        }
        return new AssetBitmapTextureAtlasSource(pAssetManager, pAssetPath, options.outWidth, options.outHeight);
    }

    @Override
    public int getTextureWidth()
    {
        return mWidth;
    }

    @Override
    public int getTextureHeight()
    {
        return mHeight;
    }
}
