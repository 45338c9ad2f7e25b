/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

/**
 * How a text lays out its lines: wrapping, wrap width, alignment and the space between lines.
 */
public class TextOptions
{
    AutoWrap mAutoWrap;
    float mAutoWrapWidth;
    HorizontalAlign mHorizontalAlign;
    float mLeading;

    public TextOptions()
    {
        this(AutoWrap.NONE, 0, HorizontalAlign.LEFT, 0);
    }

    public TextOptions(HorizontalAlign pHorizontalAlign)
    {
        this(AutoWrap.NONE, 0, pHorizontalAlign, 0);
    }

    public TextOptions(AutoWrap pAutoWrap, float pAutoWrapWidth, HorizontalAlign pHorizontalAlign)
    {
        this(pAutoWrap, pAutoWrapWidth, pHorizontalAlign, 0);
    }

    public TextOptions(AutoWrap pAutoWrap, float pAutoWrapWidth, HorizontalAlign pHorizontalAlign, float pLeading)
    {
        mAutoWrap = pAutoWrap;
        mAutoWrapWidth = pAutoWrapWidth;
        mHorizontalAlign = pHorizontalAlign;
        mLeading = pLeading;
    }

    public AutoWrap getAutoWrap()
    {
        return mAutoWrap;
    }

    public float getAutoWrapWidth()
    {
        return mAutoWrapWidth;
    }

    public HorizontalAlign getHorizontalAlign()
    {
        return mHorizontalAlign;
    }

    public float getLeading()
    {
        return mLeading;
    }
}
