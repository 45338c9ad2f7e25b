/*
 * Displays a quantity such as "x12 (+3)" in three pieces: a leading x as the prefix, the main
 * text, and anything from the first "(" as the suffix. Prefix and suffix use the second font.
 * setText splits the string and aligns the pieces vertically, onManagedDraw draws them left to
 * right by shifting the shared matrix, and getWidth adds up their widths. The alpha and colour
 * setters forward to all three pieces so they stay matched.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.ui.ColorMarkupText;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.LayoutUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.font.Letter;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class QuantityLabel extends ColorMarkupText
{
    private Text prefix;
    private float prefixWidth;
    private Text suffix;

    public static final QuantityLabel create(int maxChar, Font firstFont,
            Font secondFont, VertexBufferObjectManager vbo, IEntity parent,
            int alignment)
    {

        QuantityLabel label = new QuantityLabel(maxChar, firstFont, secondFont,
                vbo);

        if (parent != null)
        {
            parent.attachChild(label);
        }

        LayoutUtils.align(label, alignment);
        return label;

    }

    private QuantityLabel(int maxChar, Font firstFont, Font secondFont,
            VertexBufferObjectManager vbo)
    {
        super(0, 0, firstFont, "", maxChar, vbo);

        // Without a second font, prefix and suffix stay null. setText still strips a leading x but
        // nothing draws it, and any "(" text stays in the main text.
        if (secondFont != null)
        {

            prefix = EntityFactory.createText("x", secondFont);

            // The suffix starts empty, with room for 50 characters.
            suffix = EntityFactory.createText("", 50, secondFont);
        }
    }

    @Override
    public float getWidth()
    {
        // Example: main text 60 wide, prefixWidth 18 and suffix 30 wide give 108; hidden pieces
        // add nothing. The prefix counts with prefixWidth from setText, not with its text's own
        // width.
        float result = super.getWidth();

        if (prefix != null && prefix.isVisible())
        {
            result += prefixWidth;
        }

        if (suffix != null && suffix.isVisible())
        {
            result += suffix.getWidth();
        }

        return result;
    }

    @Override
    protected void onManagedDraw(GLState pGLState, Camera pCamera)
    {

        float offsetX = 0;
        if (prefix != null && prefix.isVisible())
        {
            // The prefix is drawn with this label's transformations inside its own push and pop,
            // so the shared matrix is unchanged afterwards.
            pGLState.pushModelViewGLMatrix();
            this.onApplyTransformations(pGLState);
            prefix.onDraw(pGLState, pCamera);
            pGLState.popModelViewGLMatrix();

            offsetX = prefixWidth;
            // Shifting the matrix before the superclass draw puts the main text just after the
            // prefix.
            pGLState.translateModelViewGLMatrixf(offsetX, 0, 0);
        }

        super.onManagedDraw(pGLState, pCamera);

        if (suffix != null && suffix.isVisible())
        {

            float superWidth = super.getWidth();
            offsetX += superWidth;

            // The suffix starts after the main text: with prefixWidth 18 and a main width of 60,
            // it sits at 78.
            pGLState.translateModelViewGLMatrixf(superWidth, 0, 0);

            pGLState.pushModelViewGLMatrix();
            this.onApplyTransformations(pGLState);

            suffix.onDraw(pGLState, pCamera);

            pGLState.popModelViewGLMatrix();
        }

        if (offsetX != 0)
        {
            // Undoing the total shift (78 in the example) leaves the matrix as it was on entry for
            // whatever draws next.
            pGLState.translateModelViewGLMatrixf(-offsetX, 0, 0);
        }

    }

    @Override
    public void setAlpha(float pAlpha)
    {
        super.setAlpha(pAlpha);

        if (prefix != null)
        {
            prefix.setAlpha(pAlpha);
        }

        if (suffix != null)
        {
            suffix.setAlpha(pAlpha);
        }
    }

    @Override
    public void setColor(Color pColor)
    {
        super.setColor(pColor);
        if (prefix != null)
        {
            prefix.setColor(pColor);
        }

        if (suffix != null)
        {
            suffix.setColor(pColor);
        }
    }

    @Override
    public void setColor(float pRed, float pGreen, float pBlue)
    {
        super.setColor(pRed, pGreen, pBlue);

        if (prefix != null)
        {
            prefix.setColor(pRed, pGreen, pBlue);
        }

        if (suffix != null)
        {
            suffix.setColor(pRed, pGreen, pBlue);
        }
    }

    @Override
    public void setColor(float pRed, float pGreen, float pBlue, float pAlpha)
    {
        super.setColor(pRed, pGreen, pBlue, pAlpha);

        if (prefix != null)
        {
            prefix.setColor(pRed, pGreen, pBlue, pAlpha);
        }

        if (suffix != null)
        {
            suffix.setColor(pRed, pGreen, pBlue, pAlpha);
        }
    }

    @Override
    public void setText(CharSequence pCharSequence)
            throws OutOfCharactersException
    {
        // A null or empty sequence leaves the label entirely unchanged.
        if (pCharSequence != null && pCharSequence.length() > 0)
        {
            char firstChar = pCharSequence.charAt(0);
            // Only the first character is checked, and it is removed even when there is no prefix
            // to show it.
            if (firstChar == 'x' || firstChar == 'X')
            {
                pCharSequence = pCharSequence.subSequence(1,
                        pCharSequence.length());

                if (prefix != null)
                {
                    prefix.setVisible(true);
                }
            }
            else
            {
                if (prefix != null)
                {
                    prefix.setVisible(false);
                }
            }

            if (prefix != null && prefix.isVisible())
            {
                // align the x prefix with the main font
                try
                {
                    IFont mainFont = getFont();
                    Letter mainX = mainFont.getLetter('x');
                    IFont prefixFont = prefix.getFont();
                    Letter prefixX = prefixFont.getLetter('x');

                    // Lines up the two x glyphs. A main x of height 30 and offsetY 10 against a
                    // prefix x of height 20 and offsetY 6 gives y = 10 + 4 = 14. The prefix then
                    // takes 90% of the main font's x advance, e.g. 18 for an advance of 20.
                    int difHeight = mainX.mHeight - prefixX.mHeight;
                    float difOffset = mainX.mOffsetY - prefixX.mOffsetY;
                    prefix.setY(difHeight + difOffset);

                    prefixWidth = mainX.mAdvance * 0.9f;
                }
                catch (Exception e)
                {
                    // If the glyph lookup throws, the prefix is bottom-aligned and takes its own
                    // text width.
                    prefix.setY(getHeight() - prefix.getHeight());
                    prefixWidth = prefix.getWidth();
                }
            }

            if (suffix != null)
            {
                // Hiding the suffix first means text without "(" drops a suffix left over from an
                // earlier call.
                suffix.setVisible(false);
                // find first position of (
                int pos = String.valueOf(pCharSequence).indexOf("(");
                if (pos >= 0)
                {
                    // Everything before the first "(" stays main text: "12 (+3)" keeps "12 " and
                    // moves "(+3)" to the suffix. A leading "(" leaves the main text empty.
                    CharSequence temp = pCharSequence.subSequence(0, pos);

                    suffix.setVisible(true);
                    suffix.setText(pCharSequence.subSequence(pos, pCharSequence.length()));

                    // align the ( suffix with the main font
                    try
                    {
                        IFont mainFont = getFont();
                        Letter mainLetter = mainFont.getLetter('(');

                        IFont suffixFont = suffix.getFont();
                        Letter suffixLetter = suffixFont.getLetter('(');

                        // Uses the same glyph alignment as the prefix, with "(". If it throws, the
                        // suffix keeps its previous y.
                        int difHeight = mainLetter.mHeight - suffixLetter.mHeight;
                        float difOffset = mainLetter.mOffsetY - suffixLetter.mOffsetY;
                        suffix.setY(difHeight + difOffset);
                    }
                    catch (Exception e)
                    {
                        // keep the current suffix position
                    }

                    pCharSequence = temp;
                }
            }

            super.setText(pCharSequence);
        }
    }
}
