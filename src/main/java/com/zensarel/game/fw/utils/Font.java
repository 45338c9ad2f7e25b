package com.zensarel.game.fw.utils;

import org.andengine.opengl.font.IFont;

/**
 * A font the game draws its texts with: the engine font, and for a stroke font the offsets of
 * the shadow that is drawn under each text.
 */
public class Font
{

    private final IFont font;
    private final float shadowOffsetX;
    private final float shadowOffsetY;

    Font(IFont font, float shadowOffsetX, float shadowOffsetY)
    {
        this.font = font;
        this.shadowOffsetX = shadowOffsetX;
        this.shadowOffsetY = shadowOffsetY;
    }

    public IFont getFont()
    {
        return font;
    }

    public boolean hasShadow()
    {
        return shadowOffsetX != 0 || shadowOffsetY != 0;
    }

    public float getShadowOffsetX()
    {
        return shadowOffsetX;
    }

    public float getShadowOffsetY()
    {
        return shadowOffsetY;
    }
}
