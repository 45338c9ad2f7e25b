/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Makes fonts from typefaces or from font files among the assets, under a base path.
 */
public final class FontFactory
{
    private static String sAssetBasePath = "";

    private FontFactory()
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
            throw new IllegalStateException("pAssetBasePath must end with '/' or be length zero.");
        }
        sAssetBasePath = pAssetBasePath;
    }

    public static Font createFromAsset(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth, int pTextureHeight, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor)
    {
        return createFromAsset(pFontManager, texture(pTextureManager, pTextureWidth, pTextureHeight), pAssetManager, pAssetPath, pSize, pAntiAlias, pColor);
    }

    public static Font createFromAsset(FontManager pFontManager, ITexture pTexture, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor)
    {
        return new Font(pFontManager, pTexture, Typeface.createFromAsset(pAssetManager, sAssetBasePath + pAssetPath), pSize, pAntiAlias, pColor);
    }

    private static ITexture texture(TextureManager pTextureManager, int pTextureWidth, int pTextureHeight)
    {
        return new BitmapTextureAtlas(pTextureManager, pTextureWidth, pTextureHeight, TextureOptions.BILINEAR);
    }
}
