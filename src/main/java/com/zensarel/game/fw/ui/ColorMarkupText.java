/*
 * Renders AndEngine text whose string may carry inline color tags, and can draw an optional drop
 * shadow. Every constructor funnels into the last one, which passes the wrapped Font's underlying
 * font to Text and then copies that font's shadow settings through the chainable setters. setText
 * strips each tag before the text reaches Text. It also records in the colors map, keyed by
 * character index in the stripped string, where each tag color starts and where the entity's own
 * color resumes. onManagedDraw reads the shadow fields to decide whether to draw an extra offset
 * pass before the normal one.
 */
package com.zensarel.game.fw.ui;

import android.opengl.GLES20;
import android.util.SparseArray;

import com.zensarel.game.fw.utils.Font;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.entity.text.vbo.ITextVertexBufferObject;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * Text that understands inline color markup of the form
 * {@code <color=0xRRGGBB>...</>} and can draw a drop shadow.
 */
public class ColorMarkupText extends Text {

	/**
	 * Color changes keyed by character index in the stripped text; created lazily by getColors and
	 * rebuilt on every setText.
	 */
	private SparseArray<Color> colors;
	/**
	 * The shadow pass runs only when this is true and at least one offset is non-zero.
	 */
	private boolean shadowEnabled;
	private float shadowOffsetX;
	private float shadowOffsetY;

	public ColorMarkupText(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pVertexBufferObjectManager, DrawType.STATIC);
	}

	public ColorMarkupText(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager, ShaderProgram pShaderProgram) {
		this(pX, pY, pFont, pText, pVertexBufferObjectManager, DrawType.STATIC, pShaderProgram);
	}

	public ColorMarkupText(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType) {
		this(pX, pY, pFont, pText, new TextOptions(), pVertexBufferObjectManager, pDrawType);
	}

	public ColorMarkupText(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType, ShaderProgram pShaderProgram) {
		this(pX, pY, pFont, pText, new TextOptions(), pVertexBufferObjectManager, pDrawType, pShaderProgram);
	}

	public ColorMarkupText(float pX, float pY, Font pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pTextOptions, pVertexBufferObjectManager, DrawType.STATIC);
	}

	public ColorMarkupText(float pX, float pY, Font pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager, ShaderProgram pShaderProgram) {
		this(pX, pY, pFont, pText, pTextOptions, pVertexBufferObjectManager, DrawType.STATIC, pShaderProgram);
	}

	public ColorMarkupText(final float pX, final float pY, final Font pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType) {
		// The raw length, tags included, is used as the character maximum, which leaves enough
		// room for the stripped initial text.
		this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVertexBufferObjectManager, pDrawType);
	}

	public ColorMarkupText(final float pX, final float pY, final Font pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType, ShaderProgram pShaderProgram) {
		this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVertexBufferObjectManager, pDrawType, pShaderProgram);
	}

	public ColorMarkupText(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pCharactersMaximum, pVertexBufferObjectManager, DrawType.STATIC);
	}

	public ColorMarkupText(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, VertexBufferObjectManager pVertexBufferObjectManager, ShaderProgram pShaderProgram) {
		this(pX, pY, pFont, pText, pCharactersMaximum, pVertexBufferObjectManager, DrawType.STATIC, pShaderProgram);
	}

	public ColorMarkupText(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, VertexBufferObjectManager pVertexBufferObjectManager, DrawType pDrawType) {
		this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(), pVertexBufferObjectManager, pDrawType);
	}
	
	public ColorMarkupText(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, VertexBufferObjectManager pVertexBufferObjectManager, DrawType pDrawType, ShaderProgram pShaderProgram) {
		this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(), pVertexBufferObjectManager, pDrawType, pShaderProgram);
	}    

	public ColorMarkupText(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pCharactersMaximum, pTextOptions, pVertexBufferObjectManager, DrawType.STATIC);
	}

	public ColorMarkupText(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType) {
		this(pX, pY, pFont, pText, pCharactersMaximum, pTextOptions, new TextVertexBuffer(pVertexBufferObjectManager, pCharactersMaximum * 30, pDrawType, true, VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT));
	}

	public ColorMarkupText(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType, ShaderProgram pShaderProgram) {
		this(pX, pY, pFont, pText, pCharactersMaximum, pTextOptions, new TextVertexBuffer(pVertexBufferObjectManager, pCharactersMaximum * 30, pDrawType, true, VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT), pShaderProgram);
	}
	
	public ColorMarkupText(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, TextOptions pTextOptions, ITextVertexBufferObject pTextVertexBufferObject) {
		this(pX, pY, pFont, pText, pCharactersMaximum, pTextOptions, pTextVertexBufferObject, PositionColorTextureCoordinatesShaderProgram.getInstance());
	}
	
	/**
	 * Only this constructor reaches super; the others just fill in defaults. The font's shadow
	 * settings are applied after super returns.
	 */
	public ColorMarkupText(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, TextOptions pTextOptions, ITextVertexBufferObject pTextVertexBufferObject, ShaderProgram pShaderProgram) {
		super(pX, pY, pFont.getFont(), pText, pCharactersMaximum, pTextOptions, pTextVertexBufferObject, pShaderProgram);
		applyStyle(pFont);
	}
	
	/**
	 * Shifts the model-view matrix by the offset and draws through Text's own onManagedDraw rather
	 * than this override, so the shadow pass cannot recurse. It then undoes the shift so the
	 * normal pass lands at the entity's real position.
	 */
	private void drawTranslated(GLState pGLState, Camera pCamera, float x, float y) {
		pGLState.translateModelViewGLMatrixf(x, y, 0);
		super.onManagedDraw(pGLState, pCamera);
		pGLState.translateModelViewGLMatrixf(-x, -y, 0);
	}
	
	/**
	 * This only turns the shadow on; a font without a shadow leaves the current shadow settings as
	 * they are.
	 */
	private void applyStyle(Font font) {
		if (font.hasShadow()) {
			setShadowEnabled(true);
			setShadowOffsetX(font.getShadowOffsetX());
			setShadowOffsetY(font.getShadowOffsetY());
		}
	}

	/**
	 * Lazily creates the map so callers and setText never receive null.
	 */
	public SparseArray<Color> getColors() {
		if (colors == null) {
			colors = new SparseArray<Color>();
		}
		return colors;
	}
	
	public ColorMarkupText setShadowEnabled(boolean shadowEnabled) {
		this.shadowEnabled = shadowEnabled;
		return this;
	}
	
	public ColorMarkupText setShadowOffsetX(float shadowOffsetX) {
		this.shadowOffsetX = shadowOffsetX;
		return this;
	}
	
	public ColorMarkupText setShadowOffsetY(float shadowOffsetY) {
		this.shadowOffsetY = shadowOffsetY;
		return this;
	}
	
	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		if (shadowEnabled && (shadowOffsetX != 0 || shadowOffsetY != 0)) {
			// draw a darkened copy at the shadow offset first
			int oldSrcBlendFunction = this.getBlendFunctionSource();
	        int oldDstBlendFunction = this.getBlendFunctionDestination();
	        // With a source factor of zero and a destination factor of one minus source alpha, the
	        // glyphs add no color of their own. They only scale down what is already drawn beneath
	        // them by their alpha, leaving a dark imprint. The original factors are saved first
	        // and restored before the normal pass.
	        this.setBlendFunction(GLES20.GL_ZERO, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	
			drawTranslated(pGLState, pCamera, shadowOffsetX, shadowOffsetY);
			
			this.setBlendFunction(oldSrcBlendFunction, oldDstBlendFunction);
		}
		
		// The normal pass is drawn last, so the text sits on top of its own shadow.
		super.onManagedDraw(pGLState, pCamera);
	}

	@Override
	public void setText(CharSequence pCharSequence) throws OutOfCharactersException {
		// Works on a mutable copy so tags can be deleted in place.
		StringBuilder content = new StringBuilder(pCharSequence);
		// Ensures colors exists before clear() is called on the field.
		getColors();
		colors.clear();
		try {
			// The entity's color at the moment of the call becomes the color restored after each
			// closing tag.
			Color defColor = getColor();
			final String beginTag = "<color";
			final String endTag = "</>";

			// strip each markup tag and remember where the color starts and where it reverts
			int beginIndex = content.indexOf(beginTag);
			while (beginIndex != -1) {
				int endOfBeginTagIndex = content.indexOf(">", beginIndex);
				// The value is read between the first '=' and the first '>' after the tag start.
				int colorStart = content.indexOf("=", beginIndex) + 1;
				String hexColor = content.substring(colorStart, endOfBeginTagIndex).trim();
				// Long.decode accepts 0x, # or decimal forms, and adding 0xff000000 gives a
				// six-digit value full alpha. For example, 0x00FF00 becomes the int 0xFF00FF00,
				// which yields red 0, green 1, blue 0 and alpha 1.
				int hexValue = (int) (Long.decode(hexColor) + 0xff000000);
				colors.put(beginIndex, new Color(
						(float) android.graphics.Color.red(hexValue) / 255,
						(float) android.graphics.Color.green(hexValue) / 255,
						(float) android.graphics.Color.blue(hexValue) / 255,
						(float) android.graphics.Color.alpha(hexValue) / 255));

				int endIndex = content.indexOf(endTag, endOfBeginTagIndex);
				// This is the index in the stripped text where the default color resumes. For
				// ab<color=0xFF0000>cd</>ef, beginIndex is 2, endOfBeginTagIndex is 17 and
				// endIndex is 20, so the key is 20-17+2-1 = 4. That is the e in abcdef, while the
				// red run starts at key 2, the c.
				colors.put(endIndex - endOfBeginTagIndex + beginIndex - 1,
						defColor);

				// The closing tag is deleted before the opening tag, because removing the opening
				// tag first would shift endIndex.
				content.delete(endIndex, endIndex + endTag.length());
				content.delete(beginIndex, endOfBeginTagIndex + 1);

				// The search restarts at 0 because the deletions have shifted every later index.
				beginIndex = content.indexOf(beginTag, 0);
			}
		}
		catch (Exception e) {
			// Any malformed tag (a missing '=', '>' or '</>', or an unparsable number) drops all
			// colors. The text passed on then keeps any tags not yet stripped.
			colors.clear();
		}

		// Only the stripped text reaches Text, so the tags are never drawn as characters.
		super.setText(content);
	}
}
