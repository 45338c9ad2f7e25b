/*
 * Draws a background sprite with up to two centred text lines, built through the static create
 * factory. create loads the texture and calls initLines, which sets up both text children, chooses
 * their wrapping and optionally attaches the label to a parent. setText then splits its input on
 * spaces, fills one or two lines and centres them on the sprite.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.utils.Country.Language;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class TwoLineLabel extends Sprite {
	private Text firstLine;
	private Text secondLine;

	private TwoLineLabel(ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, pTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * The constructor is private, so create is the only way to get a label with its text lines set
	 * up.
	 */
	public static TwoLineLabel create(String textureName, Font font, int align,
			IEntity parent) {
		TwoLineLabel label = new TwoLineLabel(
				TextureLoader.getRegion(textureName), RGame.vbo);
		label.initLines(font, align, parent);
		return label;
	}

	private void initLines(Font font, int align, IEntity parent) {
		firstLine = EntityFactory.createText("", 50, font, this, align,
				new TextOptions(HorizontalAlign.CENTER));

		secondLine = EntityFactory.createText("", 50, font, this, align,
				new TextOptions(HorizontalAlign.CENTER));

		// JP text wraps by letter; all other languages wrap by word, both within 90% of the sprite
		// width.
		if (RGame.getContext().getGameRef().getLanguage() == Language.JP) {
			firstLine.setAutoWrap(AutoWrap.LETTERS);
			secondLine.setAutoWrap(AutoWrap.LETTERS);
		} else {
			firstLine.setAutoWrap(AutoWrap.WORDS);
			secondLine.setAutoWrap(AutoWrap.WORDS);
		}
		
		firstLine.setAutoWrapWidth(getWidth() * 0.9f);
		secondLine.setAutoWrapWidth(getWidth() * 0.9f);

		if (parent != null) {
			parent.attachChild(this);
		}
	}

	public void setText(String text) {
		// Only the first two space-separated words are used; e.g. "Zone One Two" shows "Zone" and
		// "One", and the rest is dropped.
		String[] lines = text.split(" ");

		int TOTAL_LINES = Math.min(2, lines.length);

		if (TOTAL_LINES <= 0) {
			firstLine.setVisible(false);
			secondLine.setVisible(false);
			return;
		}

		if (TOTAL_LINES > 0) {
			firstLine.setVisible(true);
			TextUtils.setText(firstLine, lines[0]);
		} else {
			firstLine.setVisible(false);
		}

		if (TOTAL_LINES > 1) {
			secondLine.setVisible(true);
			TextUtils.setText(secondLine, lines[1]);
		} else {
			secondLine.setVisible(false);
		}

		if (secondLine.isVisible()) {
			EntityFactory.centerX(getWidth() * 0.5f, firstLine, secondLine);
			// The negative padding makes the two lines overlap slightly; the block is centred
			// vertically and then raised 3 * SCALE_FACTOR, e.g. SCALE_FACTOR 1, line heights 30
			// and label height 100 give a top of (100 - 57) / 2 - 3 = 18.5.
			float padding = -3 * RGame.SCALE_FACTOR;
			float fontsHeight = firstLine.getHeight() + padding
					+ secondLine.getHeight();
			EntityFactory.layoutVertical((getHeight() - fontsHeight) * 0.5f - 3
					* RGame.SCALE_FACTOR, padding,
					firstLine, secondLine);
		} else {
			// A single word is centred in the label on both axes.
			EntityFactory.center(firstLine, this);
		}
	}
}
