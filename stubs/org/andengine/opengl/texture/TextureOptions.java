/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture;

/**
 * How a texture is sampled and whether its alpha is premultiplied.
 */
public class TextureOptions
{
    public static final TextureOptions DEFAULT = new TextureOptions(false, false);
    public static final TextureOptions BILINEAR = new TextureOptions(true, false);
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, true);

    public final boolean mBilinear;
    public final boolean mPreMultiplyAlpha;

    private TextureOptions(boolean pBilinear, boolean pPreMultiplyAlpha)
    {
        mBilinear = pBilinear;
        mPreMultiplyAlpha = pPreMultiplyAlpha;
    }
}
