/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

/**
 * A plain colour behind a scene.
 */
public class Background implements IBackground
{
    private final Color mColor;

    public Background(float pRed, float pGreen, float pBlue)
    {
        mColor = new Color(pRed, pGreen, pBlue);
    }

    public Background(Color pColor)
    {
        mColor = new Color(pColor);
    }

    @Override
    public Color getColor()
    {
        return mColor;
    }
}
