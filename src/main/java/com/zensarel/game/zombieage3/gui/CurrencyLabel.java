/*
 * Shows a currency amount as an icon followed by a formatted number, with an optional second
 * number drawn above it and crossed by a translucent red line. The setCash and setCoin methods
 * swap the icon only when the mode changes, update the texts and visibility, then call layout,
 * which positions every child from the stored x and y and caches the total width. Callers attach
 * the children to a parent once with attachTo and then drive all changes through the setters; any
 * text or position change must end in layout or the children drift out of place.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.utils.Country.Language;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class CurrencyLabel {
	/**
	 * Mode tracks which icon region is loaded, so the texture is swapped only when the currency
	 * type actually changes; MODE_NONE forces the first setCash or setCoin call to load its icon.
	 */
	private static final int MODE_COIN = 0;
	private static final int MODE_CASH = 1;
	private static final int MODE_NONE = -1;

	private int mode = MODE_NONE;

	private AvatarSprite icon;
	private Text valueText;
	private Text secondText;
	private Rectangle underline;
	private float x;
	private float y;
	private float totalWidth;

	public CurrencyLabel(Font font, Font font2, ITextureRegion icon) {
		VertexBufferObjectManager vbo = RGame.vbo;
		this.icon = new AvatarSprite(0, 0, icon, vbo);
		if (font != null) {
			// A null primary font falls back to the loader's default bitmap font.
			this.valueText = EntityFactory.createText("", 10, font);
		} else {
			this.valueText = EntityFactory.createText("", 10,
					FontLoader.getFont("font40.fnt"));
		}

		this.secondText = EntityFactory.createText("", 10, font2);
		this.secondText.setColor(Color.BLACK);

		// The underline starts at a placeholder width of 10; layout resizes it to the second
		// text's width each time.
		underline = new Rectangle(0, 0, 10, 3 * RGame.SCALE_FACTOR, vbo);
		underline.setColor(Color.RED);
		underline.setAlpha(0.6f);
	}

	private void layout() {
		this.icon.setPosition(x, y);
		// The value text sits 5 * SCALE_FACTOR to the right of the icon and is vertically centred
		// on it; computeWidth adds the same gap so the two stay in step.
		this.valueText.setX(x + this.icon.getWidth() + 5 * RGame.SCALE_FACTOR);
		this.valueText.setY(y
				+ (this.icon.getHeight() - this.valueText.getHeight()) * 0.5f);

		// Measured after the value text is set, so the cached width reflects the newest number.
		totalWidth = computeWidth();

		if (this.secondText != null) {
			// The second number is stacked directly above the value text, its bottom edge touching
			// the value text's top edge.
			this.secondText.setPosition(this.valueText.getX(), this.valueText
					.getY() - this.secondText.getHeight());

			// The line extends 3 * SCALE_FACTOR past each side of the second text and is centred
			// on it both ways.
			underline.setWidth(this.secondText.getWidth() + 6
					* RGame.SCALE_FACTOR);
			underline.setPosition(this.secondText.getX()
					+ this.secondText.getWidth() * 0.5f - underline.getWidth()
					* 0.5f, this.secondText.getY()
					+ this.secondText.getHeight() * 0.5f - underline.getHeight()
					* 0.5f);

			// For VI the line is moved a further 3 * SCALE_FACTOR along y; every other language
			// keeps the centred position set just above.
			int lang = RGame.getContext().getGameRef().getLanguage().getId();
			if (lang == Language.TH.getId()) {
				underline.setPosition(this.secondText.getX()
						+ this.secondText.getWidth() * 0.5f - underline
						.getWidth() * 0.5f, this.secondText.getY()
						+ this.secondText.getHeight() * 0.5f - underline
						.getHeight() * 0.5f);
			} else if (lang == Language.VI.getId()) {
				underline.setPosition(this.secondText.getX()
						+ this.secondText.getWidth() * 0.5f - underline
						.getWidth() * 0.5f, this.secondText.getY()
						+ this.secondText.getHeight() * 0.5f - underline
						.getHeight() * 0.5f + 3 * RGame.SCALE_FACTOR);
			} else if (lang == Language.RU.getId()) {
				underline.setPosition(this.secondText.getX()
						+ this.secondText.getWidth() * 0.5f - underline
						.getWidth() * 0.5f, this.secondText.getY()
						+ this.secondText.getHeight() * 0.5f - underline
						.getHeight() * 0.5f);
			} else {
				underline.setPosition(this.secondText.getX()
						+ this.secondText.getWidth() * 0.5f - underline
						.getWidth() * 0.5f, this.secondText.getY()
						+ this.secondText.getHeight() * 0.5f - underline
						.getHeight() * 0.5f);
			}
		}
	}

	/**
	 * For example, with SCALE_FACTOR 1, an icon 40 wide and text 60 wide this gives 40 + 60 + 5 =
	 * 105.
	 */
	private float computeWidth() {
		return this.icon.getWidth() + this.valueText.getWidth() + 5
				* RGame.SCALE_FACTOR;
	}

	public void attachTo(IEntity parent) {
		parent.attachChild(this.icon);
		parent.attachChild(this.valueText);

		// The second text and its line are attached only together, so their visibility and
		// positions always match.
		if (secondText != null) {
			parent.attachChild(secondText);
			parent.attachChild(underline);
		}
	}

	public float getIconHeight() {
		return this.icon.getHeight();
	}

	public Text getValueText() {
		return this.valueText;
	}

	public CharSequence getText() {
		return this.valueText.getText();
	}

	public float getTotalWidth() {
		return totalWidth;
	}

	/**
	 * Single-value form: the second number and its line are hidden.
	 */
	public void setCash(int value) {
		if (mode != MODE_CASH) {
			mode = MODE_CASH;

			this.icon.setRegion(TextureLoader.getRegion("i_cash2.png"));
		}

		this.valueText.setText(TimeUtils.formatNumber(value));
		this.secondText.setVisible(false);
		this.underline.setVisible(false);

		layout();
	}

	public void setCash(int value1, int value2) {
		if (mode != MODE_CASH) {
			mode = MODE_CASH;

			this.icon.setRegion(TextureLoader.getRegion("i_cash2.png"));
		}

		this.valueText.setText(TimeUtils.formatNumber(value1));

		this.secondText.setText(TimeUtils.formatNumber(value2));

		// The second number is shown only when it differs from the main one; equal values display
		// a single number.
		if (value2 != value1) {
			this.secondText.setVisible(true);
			this.underline.setVisible(true);
		} else {
			this.secondText.setVisible(false);
			this.underline.setVisible(false);
		}

		layout();
	}

	public void setCoin(int value) {
		if (mode != MODE_COIN) {
			mode = MODE_COIN;

			this.icon.setRegion(TextureLoader.getRegion("i_coin2.png"));
		}

		this.valueText.setText(TimeUtils.formatNumber(value));
		this.secondText.setVisible(false);
		this.underline.setVisible(false);

		layout();
	}

	public void setCoin(int value1, int value2) {
		if (mode != MODE_COIN) {
			mode = MODE_COIN;

			this.icon.setRegion(TextureLoader.getRegion("i_coin2.png"));
		}

		this.valueText.setText(TimeUtils.formatNumber(value1));

		this.secondText.setText(TimeUtils.formatNumber(value2));

		if (value2 != value1) {
			this.secondText.setVisible(true);
			this.underline.setVisible(true);
		} else {
			this.secondText.setVisible(false);
			this.underline.setVisible(false);
		}

		layout();
	}

	/**
	 * Only changes the mode field; the icon is not reloaded here, so a later setCash or setCoin
	 * that matches this mode keeps whatever icon is currently shown.
	 */
	public void setCoinMode(boolean isCoin) {
		mode = isCoin ? MODE_COIN : MODE_CASH;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;

		layout();
	}

	/**
	 * Keeps the current icon, second text and visibility; only the main number changes.
	 */
	public void setValue(int value) {
		this.valueText.setText(TimeUtils.formatNumber(value));

		layout();
	}

	public void setValues(int value1, int value2) {
		this.valueText.setText(TimeUtils.formatNumber(value1));

		this.secondText.setText(TimeUtils.formatNumber(value2));

		// Unlike setCash and setCoin, the second number here is shown whenever it is positive,
		// even if it equals the first.
		if (value2 > 0) {
			this.secondText.setVisible(true);
			this.underline.setVisible(true);
		} else {
			this.secondText.setVisible(false);
			this.underline.setVisible(false);
		}

		layout();
	}

	/**
	 * Affects only the icon and main number; the second text and line keep their own visibility.
	 */
	public void setContentVisible(boolean visible) {
		this.valueText.setVisible(visible);
		this.icon.setVisible(visible);
	}

	/**
	 * The value is stored as the left x that layout starts from; y is left unchanged.
	 */
	public void setX(float centerX) {
		this.x = centerX;
		layout();
	}
}
