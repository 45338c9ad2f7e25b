/*
 * Lays out an optional badge, an icon and a TextPair in one row, left to right with spacing after
 * each visible piece, and centres them vertically. The static factories build the icon and the
 * text, set the spacing and attach the label to the parent. Nothing is positioned until layout()
 * runs, which setText, setNumber and setTextAndColor all reach. setIcon and setBadge change what
 * is shown but do not reflow, so the next text update places them, and getWidth mirrors the
 * horizontal sums layout uses.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;

public class IconLabel extends Entity
{
    protected TextPair text;
    private RectangularShape badge;
    private AvatarSprite icon;
    private float spacing;

    // //////////////////////////////////
    // CONSTRUCTOR
    //

    protected IconLabel()
    {
    }

    public static IconLabel create(AvatarSprite icon, Font font, int color, float spacing, IEntity parent)
    {
        return createWithFonts(icon, font, font, color, spacing, parent);
    }

    public static IconLabel createWithFonts(AvatarSprite icon, Font font, Font subFont, int color, float spacing,
            IEntity parent)
    {
        IconLabel iconLabel = new IconLabel();
        iconLabel.init(icon, font, subFont, color);

        iconLabel.setSpacing(spacing);

        if (parent != null)
        {
            parent.attachChild(iconLabel);
        }

        return iconLabel;
    }

    public static IconLabel createFromText(String texture, Font font, int color, float spacing, IEntity parent)
    {
        return IconLabel.create(EntityFactory.createSprite(texture), font, color, spacing, parent);
    }

    /**
     * Dark red only when value is strictly above threshold, otherwise black: 5 against 3 gives
     * 0x990000, 3 against 3 gives black.
     */
    public static int colorIfGreater(int value, int threshold)
    {
        return value > threshold ? 0x990000 : 0x000000;
    }

    // //////////////////////////////////
    // OVERRIDDEN METHODS
    //
    @Override
    public void setAlpha(float factor)
    {
        super.setAlpha(factor);

        // Passes the same alpha to each direct child, such as the icon, the badge and the text
        // pair.
        int n = getChildCount();
        for (int i = 0; i < n; i++)
        {
            getChildByIndex(i).setAlpha(factor);
        }
    }

    // //////////////////////////////////
    // METHODS
    //

    private void applyColor(int rgbHex)
    {
        text.setColor(rgbHex);
    }

    // ////////////////////////////////////////////////////////////
    // SET
    // /////////////////////////////////////////////////////////////

    /**
     * Set a badge for the IconLabel
     */
    public IconLabel setBadge(RectangularShape badge)
    {
        this.badge = badge;
        this.attachChild(badge);
        return this;
    }

    /**
     * @return Text instance which show as main text
     */
    public TextPair getText()
    {
        return text;
    }

    /**
     * font becomes the TextPair label font and subFont its value font; create() passes the same
     * font for both.
     */
    protected void init(AvatarSprite icon, Font font, Font subFont, int color)
    {
        this.icon = icon;
        this.attachChild(icon);

        text = TextPair.create(font, subFont, this, color);
    }

    /**
     * Show icon from a specific texture
     */
    public void setIcon(String texture)
    {
        // A null name, or a region the loader does not return, hides the icon, and a hidden icon
        // is skipped by layout, getWidth and getHeight.
        ITextureRegion texRegion = texture == null ? null : TextureLoader.getRegion(texture);
        if (texRegion != null)
        {
            icon.setVisible(true);
            icon.setRegion(texRegion);
        }
        else
        {
            icon.setVisible(false);
        }
    }

    /**
     * Sets the formatted number as the text and reapplies the text's current colour.
     */
    public IconLabel setNumber(int value)
    {
        // The mask drops the alpha byte, so the current colour is reapplied as plain RGB.
        return setTextAndColor(value, text.getColor().getARGBPackedInt() & 0x00FFFFFF);
    }

    public IconLabel setTextAndColor(int value, int rgbColor)
    {
        setText(TimeUtils.formatNumber(value));
        this.applyColor(rgbColor);
        return this;
    }

    /**
     * Set distance between icon and text it self
     */
    public IconLabel setSpacing(float spacing)
    {
        this.spacing = spacing;
        return this;
    }

    public IconLabel setText(String text)
    {
        return layout(text, this.text.getColor().getARGBPackedInt() & 0x00FFFFFF);
    }

    public IconLabel layout(String text, int rgbHex)
    {
        // Only the value part is set; the label is null, so TextPair shows the text with no
        // prefix.
        this.text.setTexts(null, text, null);
        this.text.setColor(rgbHex);

        float maxHeight = this.text.getHeight();
        float x = 0;

        // Example with a badge 20 wide, an icon 30 wide and spacing 5: the badge goes at x 0, the
        // icon at 25 and the text at 60.
        if (badge != null && badge.isVisible())
        {
            badge.setX(x);
            x += badge.getWidth() + spacing;

            maxHeight = Math.max(maxHeight, badge.getHeight());
        }

        if (icon != null && icon.isVisible())
        {
            icon.setX(x);
            x += icon.getWidth() + spacing;

            maxHeight = Math.max(maxHeight, icon.getHeight());
        }

        this.text.setX(x);

        // Everything is centred on half the tallest visible piece: a text 20 high beside an icon
        // 30 high gets y 15 - 10 = 5.
        float centerY = maxHeight * 0.5f;
        EntityFactory.centerVertically(centerY, badge, icon);

        this.text.setY(centerY - this.text.getHeight() * 0.5f);
        // For VI the text y is reduced by a further 2 * SCALE_FACTOR.
        if (RGame.getContext().getGameRef().getLanguage().getCode() == Country.Language.VI.getCode())
        {
            this.text.setY(centerY - this.text.getHeight() * 0.5f - 2 * RGame.SCALE_FACTOR);
        }

        return this;
    }

    // ////////////////////////////////////////////////////////////
    // GET
    // /////////////////////////////////////////////////////////////

    public float getHeight()
    {
        // The badge is not counted; with a visible icon the result spans from the higher top to
        // the lower bottom of icon and text.
        if (icon == null || !icon.isVisible())
        {
            return text.getHeight();
        }

        return Math.max(icon.getY() + icon.getHeight(), text.getY() + text.getHeight())
                - Math.min(icon.getY(), text.getY());
    }

    public float getWidth()
    {
        // Each visible icon or badge adds its width plus one spacing, matching the offsets layout
        // gives the text.
        float iconWidth = 0;
        if (icon != null && icon.isVisible())
        {
            iconWidth = icon.getWidth() + spacing;
        }

        float badgeWidth = 0;
        if (badge != null && badge.isVisible())
        {
            badgeWidth = badge.getWidth() + spacing;
        }

        return text.getWidth() + iconWidth + badgeWidth;
    }
}
