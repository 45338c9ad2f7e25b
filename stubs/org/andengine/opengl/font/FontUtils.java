/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.font;

/**
 * Measures text in a font.
 */
public final class FontUtils
{
    private FontUtils()
    {
    }

    /** The width of one line of text: the sum of its letters' advances. */
    public static float measureText(IFont pFont, CharSequence pText)
    {
        float width = 0;
        for (int i = 0; i < pText.length(); i++)
        {
            width += pFont.getLetter(pText.charAt(i)).mAdvance;
        }
        return width;
    }
}
