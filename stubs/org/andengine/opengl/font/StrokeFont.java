/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

/**
 * A font whose letters have an outline of a width and colour; the outline widens each letter.
 */
public class StrokeFont extends Font
{
    private final float mStrokeWidth;
    private final int mStrokeColor;

    public StrokeFont(FontManager pFontManager, ITexture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColorARGBPackedInt, float pStrokeWidth, int pStrokeColorARGBPackedInt)
    {
        super(pFontManager, pTexture, pTypeface, pSize, pAntiAlias, pColorARGBPackedInt);
        mStrokeWidth = pStrokeWidth;
        mStrokeColor = pStrokeColorARGBPackedInt;
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(pStrokeWidth);
    }

    public float getStrokeWidth()
    {
        return mStrokeWidth;
    }

    public int getStrokeColor()
    {
        return mStrokeColor;
    }
}
