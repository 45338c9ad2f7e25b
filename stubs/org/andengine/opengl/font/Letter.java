/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.font;

/**
 * The measures of one character of a font: its advance, the height of its glyph, and the glyph's offset
 * from the top of the line.
 */
public class Letter
{
    public final float mAdvance;
    public final int mHeight;
    public final float mOffsetY;

    public Letter(float pAdvance, int pHeight, float pOffsetY)
    {
        mAdvance = pAdvance;
        mHeight = pHeight;
        mOffsetY = pOffsetY;
    }
}
