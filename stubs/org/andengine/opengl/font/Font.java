/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.font;

import java.util.HashMap;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

/**
 * A font made from an Android typeface at a size; its letters are measured with an Android Paint.
 */
public class Font implements IFont
{
    protected final FontManager mFontManager;
    protected final ITexture mTexture;
    protected final Paint mPaint;
    private final float mAscent;
    private final float mLineHeight;
    private final HashMap<Character, Letter> mLetters = new HashMap<Character, Letter>();

    public Font(FontManager pFontManager, ITexture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColorARGBPackedInt)
    {
        mFontManager = pFontManager;
        mTexture = pTexture;
        mPaint = new Paint();
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
        mPaint.setColor(pColorARGBPackedInt);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        mAscent = metrics.ascent;
        mLineHeight = metrics.descent - metrics.ascent;
    }

    @Override
    public ITexture getTexture()
    {
        return mTexture;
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
            // This stub only measures and caches the glyph, unlike AndEngine's Font, which also
            // draws each new glyph into its texture.
            letter = new Letter(mPaint.measureText(text), bounds.height(), bounds.top - mAscent);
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
}
