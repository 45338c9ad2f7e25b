/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.font;

/**
 * The measures of one character of a font: its advance, the size of its glyph, and the glyph's offset
 * from the pen position (x) and from the top of the line (y).
 */
public class Letter
{
    public final char mCharacter;
    public final float mAdvance;
    public final int mWidth;
    public final int mHeight;
    public final float mOffsetX;
    public final float mOffsetY;

    public Letter(char pCharacter, float pAdvance, int pWidth, int pHeight, float pOffsetX, float pOffsetY)
    {
        mCharacter = pCharacter;
        mAdvance = pAdvance;
        mWidth = pWidth;
        mHeight = pHeight;
        mOffsetX = pOffsetX;
        mOffsetY = pOffsetY;
    }
}
