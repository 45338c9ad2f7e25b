/*
 * Shows a label text followed by a value text on one line, with the value starting where the label
 * ends. setTexts uses which font can render the label to decide whether the label joins the value
 * text, stays separate, is replaced by the alternative prefix, or is dropped. The label's y offset
 * depends on the game language, and colours apply to both texts and to the pair itself.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.LayoutUtils;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.utils.Country;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;

public class TextPair extends Entity
{
    private Text label;
    private Text value;

    // //////////////////////////////////
    // CONSTRUCTOR
    //

    private TextPair()
    {
    }

    public static TextPair create(Font labelFont, Font valueFont, IEntity parent, int color)
    {
        TextPair textPair = new TextPair();

        textPair.init(labelFont, valueFont, color);

        if (parent != null)
        {
            parent.attachChild(textPair);
        }

        return textPair;
    }

    // ////////////////////////////////////////////////////////////
    // SET
    // ////////////////////////////////////////////////////////////

    private void init(Font labelFont, Font valueFont, int color)
    {

        LayoutUtils.setColor(this, color);

        this.label = EntityFactory.createText("", 10, labelFont, this, color);

        // Label y offset in unscaled units: 4 by default, 2 for RU, 7.5 for VI and 3 for TH, then
        // multiplied by SCALE_FACTOR.
        float defLabelY = 4;

        int languageType = RGame.getContext().getGameRef().getLanguage().getCode();
        if (languageType == Country.Language.RU.getCode())
        {
            defLabelY = 2;
        }
        else if (languageType == Country.Language.VI.getCode())
        {
            defLabelY = 7.5f;
        }
        else if (languageType == Country.Language.TH.getCode())
        {
            defLabelY = 3;
        }

        label.setY(defLabelY * RGame.SCALE_FACTOR);

        this.value = EntityFactory.createText("", 50, valueFont, this, color);
    }

    public TextPair setTexts(String label, String value, String opt)
    {

        boolean isValueOk = false;
        boolean isLabelOk = false;
        // Fonts are checked only for a non-empty label; a null or empty label goes straight to opt
        // or the bare value.
        if (label != null && label.length() > 0)
        {
            isValueOk = EntityFactory.canRender(this.value.getFont(), label);
            isLabelOk = EntityFactory.canRender(this.label.getFont(), label);
        }

        // The value font is tried first: if it can draw the label, label "x" and value "5" become
        // "x5" in the value text and the label is emptied.
        if (isValueOk)
        {
            TextUtils.setText(this.label, "");
            TextUtils.setText(this.value, label + value);
        }
        else if (isLabelOk)
        {
            TextUtils.setText(this.label, label);
            TextUtils.setText(this.value, value);
        }
        else if (opt != null)
        {
            TextUtils.setText(this.label, "");
            TextUtils.setText(this.value, opt + value);
        }
        else
        {
            TextUtils.setText(this.label, "");
            TextUtils.setText(this.value, value);
        }

        // Runs in every case, so the value always starts at the label's current width.
        this.value.setX(this.label.getWidth());
        return this;
    }

    public TextPair setColor(int rgbHex)
    {
        LayoutUtils.setColor(this.label, rgbHex);
        LayoutUtils.setColor(this.value, rgbHex);
        LayoutUtils.setColor(this, rgbHex);

        return this;
    }

    // ////////////////////////////////////////////////////////////
    // GET
    // ////////////////////////////////////////////////////////////

    public float getHeight()
    {
        return Math.max(label.getHeight(), value.getHeight());
    }

    public float getWidth()
    {
        // The sum of both widths, matching setTexts placing the value at the label's width.
        return label.getWidth() + value.getWidth();
    }

}
