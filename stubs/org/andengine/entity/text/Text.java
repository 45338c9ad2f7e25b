/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.text;

import java.util.ArrayList;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.entity.text.vbo.ITextVertexBufferObject;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;
import org.andengine.util.HorizontalAlign;

/**
 * A string shown in a font, up to a number of characters, split into lines at line breaks and, when
 * wrapping, at its wrap width. Its size is measured from the font: the widest line (or the wrap width when
 * wrapping) by the number of lines times the line height.
 */
public class Text extends RectangularShape
{
    public static final VertexBufferObjectAttributes VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT = new VertexBufferObjectAttributes();

    protected final IFont mFont;
    protected final int mCharactersMaximum;
    protected TextOptions mTextOptions;
    protected final ITextVertexBufferObject mTextVertexBufferObject;
    protected CharSequence mText;
    protected final ArrayList<CharSequence> mLines = new ArrayList<CharSequence>(1);
    protected float mLineWidthMaximum;

    public Text(float pX, float pY, IFont pFont, CharSequence pText, int pCharactersMaximum, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(), pVertexBufferObjectManager);
    }

    public Text(float pX, float pY, IFont pFont, CharSequence pText, int pCharactersMaximum, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        // This stub ignores the manager and passes no vertex buffer object. AndEngine uses the
        // manager to build a text vertex buffer sized for the maximum number of characters.
        this(pX, pY, pFont, pText, pCharactersMaximum, pTextOptions, null, PositionColorTextureCoordinatesShaderProgram.getInstance());
    }

    public Text(float pX, float pY, IFont pFont, CharSequence pText, int pCharactersMaximum, TextOptions pTextOptions, ITextVertexBufferObject pTextVertexBufferObject, ShaderProgram pShaderProgram)
    {
        super(pX, pY, 0, 0, pShaderProgram);
        mFont = pFont;
        mCharactersMaximum = pCharactersMaximum;
        mTextOptions = pTextOptions;
        mTextVertexBufferObject = pTextVertexBufferObject;
        setText(pText);
    }

    public IFont getFont()
    {
        return mFont;
    }

    public int getCharactersMaximum()
    {
        return mCharactersMaximum;
    }

    public CharSequence getText()
    {
        return mText;
    }

    public void setText(CharSequence pText) throws OutOfCharactersException
    {
        int characters = 0;
        for (int i = 0; i < pText.length(); i++)
        {
            if (pText.charAt(i) != '\n')
            {
                characters++;
            }
        }
        if (characters > mCharactersMaximum)
        {
            throw new OutOfCharactersException("Characters: maximum: '" + mCharactersMaximum + "' required: '" + characters + "'.");
        }
        mText = pText;
        layout();
    }

    public void setTextOptions(TextOptions pTextOptions)
    {
        mTextOptions = pTextOptions;
        layout();
    }

    public void setAutoWrap(AutoWrap pAutoWrap)
    {
        mTextOptions.mAutoWrap = pAutoWrap;
        layout();
    }

    public void setAutoWrapWidth(float pAutoWrapWidth)
    {
        mTextOptions.mAutoWrapWidth = pAutoWrapWidth;
        layout();
    }

    public void setHorizontalAlign(HorizontalAlign pHorizontalAlign)
    {
        mTextOptions.mHorizontalAlign = pHorizontalAlign;
    }

    /** Splits the text into lines and sets the size (and the rotation and scale centres to its middle). */
    private void layout()
    {
        mLines.clear();
        mLineWidthMaximum = 0;
        boolean wrap = mTextOptions.mAutoWrap != AutoWrap.NONE;
        for (String paragraph : mText.toString().split("\n", -1))
        {
            if (!wrap)
            {
                mLines.add(paragraph);
            }
            else if (mTextOptions.mAutoWrap == AutoWrap.WORDS)
            {
                wrapWords(paragraph);
            }
            else
            {
                wrapLetters(paragraph);
            }
        }
        for (CharSequence line : mLines)
        {
            mLineWidthMaximum = Math.max(mLineWidthMaximum, FontUtils.measureText(mFont, line));
        }
        int lineCount = mLines.size();
        mWidth = wrap ? mTextOptions.mAutoWrapWidth : mLineWidthMaximum;
        // Here the height is only the line count times the line height. AndEngine also adds the
        // text options' leading once between each pair of lines.
        mHeight = lineCount * mFont.getLineHeight();
        setRotationCenter(mWidth / 2, mHeight / 2);
        setScaleCenter(mWidth / 2, mHeight / 2);
    }

    private void wrapWords(String pParagraph)
    {
        String line = "";
        for (String word : pParagraph.split(" "))
        {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (line.isEmpty() || FontUtils.measureText(mFont, candidate) <= mTextOptions.mAutoWrapWidth)
            {
                line = candidate;
            }
            else
            {
                mLines.add(line);
                line = word;
            }
        }
        mLines.add(line);
    }

    private void wrapLetters(String pParagraph)
    {
        int start = 0;
        for (int end = 1; end <= pParagraph.length(); end++)
        {
            if (end - start > 1 && FontUtils.measureText(mFont, pParagraph.substring(start, end)) > mTextOptions.mAutoWrapWidth)
            {
                mLines.add(pParagraph.substring(start, end - 1));
                start = end - 1;
            }
        }
        mLines.add(pParagraph.substring(start));
    }
}
