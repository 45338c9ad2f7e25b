/*
 * A numeric keypad with eleven keys, digits 1 to 9 then 0 then delete, in three columns. Presses
 * go into a fixed-size digit array counted by length. updateDisplay rebuilds the text from the
 * entered digits and centres it in the frame. getCode returns that text only when exactly
 * maxLength digits are entered. The keys receive touches only after registerKeys adds them to a
 * scene.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.FontLoader;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CodePad extends Entity implements UiButton.ButtonListener {

	private static final int TYPE_DIGIT = 0;
	private static final int TYPE_DELETE = 1;
	private static final int DEFAULT_INDEX = 0;

	private Sprite frame;
	private Text display;
	private CodeKey[] keys;
	private int[] digits;
	private StringBuilder builder;
	private int length;

	public CodePad(int maxLength) {
		VertexBufferObjectManager vbo = RGame.vbo;

		frame = EntityFactory.createSprite("frame_code.png", this);
		display = EntityFactory.createText("", maxLength,
				FontLoader.getFont("font70.fnt"), frame, DEFAULT_INDEX);
		display.setPosition((frame.getWidth() - display.getWidth()) * 0.5f,
				(frame.getHeight() - display.getHeight()) * 0.5f);

		// generate key pads
		keys = new CodeKey[11];
		for (int i = 0; i < keys.length; i++) {
			// The last of the 11 keys is delete, and the rest are digits.
			if (i == keys.length - 1) // delete button
			{
				keys[i] = new CodeKey(TextureLoader.getRegion("b_del"),
						TextureLoader.getRegion("b_del_hold"), vbo);
				keys[i].type = TYPE_DELETE;
				keys[i].value = 0;
			} else {
				// Maps i = 0..8 to digits 1..9, and i = 9 to 0.
				int digit = (i + 1) % 10;
				keys[i] = new CodeKey(TextureLoader.getRegion("b_" + digit),
						TextureLoader.getRegion("b_" + digit + "_hold"), vbo);
				keys[i].type = TYPE_DIGIT;
				keys[i].value = digit;
			}

			keys[i].setHighlightRegion(TextureLoader.getRegion("b_0_hl.png"));
			keys[i].setListener(this);

			// Column is i%3 and row is i/3. For example i = 9 (digit 0) lands at column 0, row 3,
			// and delete (i = 10) at column 1, row 3.
			keys[i].setX((i % 3) * 69 * RGame.SCALE_FACTOR - 3
					* RGame.SCALE_FACTOR);
			keys[i].setY(57 * RGame.SCALE_FACTOR + RGame.SCALE_FACTOR * 42
					* (i / 3));
			attachChild(keys[i]);
		}

		digits = new int[maxLength];
		length = 0;
		builder = new StringBuilder();
	}

	private void updateDisplay() {
		builder.setLength(0);
		// One character is appended per digit, so the builder length equals the entered count.
		for (int i = 0; i < length; i++) {
			builder.append(digits[i]);
		}
		display.setText(builder.toString());
		display.setPosition((frame.getWidth() - display.getWidth()) * 0.5f,
				(frame.getHeight() - display.getHeight()) * 0.5f);
	}

	public void clearDigits() {
		length = 0;
		updateDisplay();
	}

	public CodeKey[] getKeys() {
		return keys;
	}

	public String getCode() {
		// Example: with maxLength 4 and three digits entered, this returns null.
		if (builder.length() != digits.length) {
			return null;
		}
		return builder.toString();
	}

	public void registerKeys(Scene scene) {
		for (int i = 0; i < keys.length; i++) {
			scene.registerTouchArea(keys[i]);
		}
	}

	@Override
	public void onClick(UiButton btn) {
		CodeKey key = (CodeKey) btn;
		switch (key.type) {
		case TYPE_DELETE:
			if (length < 0) {
				return;
			}
			// Shortening length drops the last digit. Its value stays in the array until the next
			// press overwrites it.
			length--;
			updateDisplay();
			break;
		case TYPE_DIGIT:
			// Once the pad is full, further digits are ignored.
			if (length >= digits.length) {
				return;
			}
			// A negative length is raised to 0 before writing, so the array index stays in range.
			if (length < 0) {
				length = 0;
			}
			digits[length] = key.value;
			length++;
			updateDisplay();
			break;
		}
	}

	/**
	 * value and type are set by the enclosing CodePad constructor, and onClick branches on type.
	 */
	public class CodeKey extends ActionButton {
		private int value;
		private int type;

		public CodeKey(ITextureRegion iNormal, ITextureRegion iHold,
				VertexBufferObjectManager vbo) {
			super(0f, 0f, iNormal, iHold, vbo);
		}
	}
}
