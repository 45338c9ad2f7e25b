/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

/**
 * How a text lays out its lines: wrapping, wrap width and alignment.
 */
public class TextOptions
{
    AutoWrap mAutoWrap = AutoWrap.NONE;
    float mAutoWrapWidth;
    HorizontalAlign mHorizontalAlign;

    public TextOptions()
    {
        this(HorizontalAlign.LEFT);
    }

    public TextOptions(HorizontalAlign pHorizontalAlign)
    {
        mHorizontalAlign = pHorizontalAlign;
    }
}
