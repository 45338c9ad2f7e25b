/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

/**
 * A font at one size: its letters and its line height.
 */
public interface IFont
{
    ITexture getTexture();

    float getLineHeight();

    Letter getLetter(char pCharacter);

    void load();
}
