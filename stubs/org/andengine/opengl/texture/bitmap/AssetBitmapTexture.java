/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/**
 * A texture holding one image of the assets, as large as the image.
 */
public class AssetBitmapTexture extends Texture
{
    private final String mAssetPath;
    private final int mWidth;
    private final int mHeight;

    public AssetBitmapTexture(TextureManager pTextureManager, AssetManager pAssetManager, String pAssetPath) throws IOException
    {
        this(pTextureManager, pAssetManager, pAssetPath, TextureOptions.DEFAULT);
    }

    public AssetBitmapTexture(TextureManager pTextureManager, AssetManager pAssetManager, String pAssetPath, TextureOptions pTextureOptions) throws IOException
    {
        super(pTextureManager, pTextureOptions);
        mAssetPath = pAssetPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image's bounds are decoded, and nothing in this stub reads its pixels;
        // AndEngine's bitmap texture also decodes the whole bitmap when the texture is loaded.
        options.inJustDecodeBounds = true;
        try (InputStream in = pAssetManager.open(pAssetPath))
        {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0)
        {
            throw new IOException("Not an image: " + pAssetPath);
        }
        mWidth = options.outWidth;
        mHeight = options.outHeight;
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
}
