/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.color;

/**
 * A colour of red, green, blue and alpha parts, each from 0 to 1.
 */
public class Color
{
    public static final Color WHITE = new Color(1, 1, 1);
    public static final Color BLACK = new Color(0, 0, 0);
    public static final Color RED = new Color(1, 0, 0);
    public static final Color YELLOW = new Color(1, 1, 0);
    public static final Color GREEN = new Color(0, 1, 0);
    public static final Color CYAN = new Color(0, 1, 1);
    public static final Color BLUE = new Color(0, 0, 1);
    public static final Color PINK = new Color(1, 0, 1);

    private float mRed;
    private float mGreen;
    private float mBlue;
    private float mAlpha;

    public Color(Color pColor)
    {
        this(pColor.mRed, pColor.mGreen, pColor.mBlue, pColor.mAlpha);
    }

    public Color(float pRed, float pGreen, float pBlue)
    {
        this(pRed, pGreen, pBlue, 1);
    }

    public Color(float pRed, float pGreen, float pBlue, float pAlpha)
    {
        set(pRed, pGreen, pBlue, pAlpha);
    }

    public float getAlpha()
    {
        return mAlpha;
    }

    public void setAlpha(float pAlpha)
    {
        mAlpha = pAlpha;
    }

    public void set(float pRed, float pGreen, float pBlue)
    {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    public void set(float pRed, float pGreen, float pBlue, float pAlpha)
    {
        set(pRed, pGreen, pBlue);
        mAlpha = pAlpha;
    }

    public void set(Color pColor)
    {
        set(pColor.mRed, pColor.mGreen, pColor.mBlue, pColor.mAlpha);
    }

    /** The colour packed as alpha, blue, green, red bytes from the highest to the lowest. */
    public int getABGRPackedInt()
    {
        return (part(mAlpha) << 24) | (part(mBlue) << 16) | (part(mGreen) << 8) | part(mRed);
    }

    /** The colour packed as alpha, red, green, blue bytes from the highest to the lowest. */
    public int getARGBPackedInt()
    {
        return (part(mAlpha) << 24) | (part(mRed) << 16) | (part(mGreen) << 8) | part(mBlue);
    }

    private static int part(float pValue)
    {
        return Math.round(Math.max(0, Math.min(1, pValue)) * 255);
    }
}
