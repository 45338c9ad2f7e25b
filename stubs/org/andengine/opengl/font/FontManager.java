/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.font;

import java.util.ArrayList;

/**
 * Keeps the loaded fonts.
 */
public class FontManager
{
    private final ArrayList<IFont> mFontsManaged = new ArrayList<IFont>();

    public synchronized void loadFont(IFont pFont)
    {
        if (!mFontsManaged.contains(pFont))
        {
            mFontsManaged.add(pFont);
        }
    }
}
