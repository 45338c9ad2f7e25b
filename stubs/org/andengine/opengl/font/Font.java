/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.font;

import java.util.HashMap;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;
import org.andengine.util.color.Color;

/**
 * A font made from an Android typeface at a size; its letters are measured with an Android Paint.
 */
public class Font implements IFont
{
    protected final FontManager mFontManager;
    protected final ITexture mTexture;
    protected final Paint mPaint;
    protected final Color mColor;
    private final float mAscent;
    private final float mLineHeight;
    private final HashMap<Character, Letter> mLetters = new HashMap<Character, Letter>();

    public Font(FontManager pFontManager, ITexture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColorARGBPackedInt)
    {
        this(pFontManager, pTexture, pTypeface, pSize, pAntiAlias, new Color(android.graphics.Color.red(pColorARGBPackedInt) / 255f, android.graphics.Color.green(pColorARGBPackedInt) / 255f, android.graphics.Color.blue(pColorARGBPackedInt) / 255f, android.graphics.Color.alpha(pColorARGBPackedInt) / 255f));
    }

    public Font(FontManager pFontManager, ITexture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, Color pColor)
    {
        mFontManager = pFontManager;
        mTexture = pTexture;
        mColor = pColor;
        mPaint = new Paint();
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        mAscent = metrics.ascent;
        mLineHeight = metrics.descent - metrics.ascent;
    }

    @Override
    public ITexture getTexture()
    {
        return mTexture;
    }

    public Color getColor()
    {
        return mColor;
    }

    @Override
    public float getLineHeight()
    {
        return mLineHeight;
    }

    @Override
    public synchronized Letter getLetter(char pCharacter)
    {
        Letter letter = mLetters.get(pCharacter);
        if (letter == null)
        {
            String text = String.valueOf(pCharacter);
            Rect bounds = new Rect();
            mPaint.getTextBounds(text, 0, 1, bounds);
            letter = new Letter(pCharacter, mPaint.measureText(text), bounds.width(), bounds.height(), bounds.left, bounds.top - mAscent);
            mLetters.put(pCharacter, letter);
        }
        return letter;
    }

    @Override
    public void load()
    {
        if (mTexture != null)
        {
            mTexture.load();
        }
        if (mFontManager != null)
        {
            mFontManager.loadFont(this);
        }
    }

    @Override
    public void unload()
    {
        if (mTexture != null)
        {
            mTexture.unload();
        }
        if (mFontManager != null)
        {
            mFontManager.unloadFont(this);
        }
    }
}
