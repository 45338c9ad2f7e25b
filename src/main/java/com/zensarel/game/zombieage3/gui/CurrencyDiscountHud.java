/*
 * Adds to an icon label a second text line, placed against the main number, that shows the number
 * divided by one plus a percentage, with a translucent dark red band across its middle. The
 * factory methods choose the fonts and call init, which runs the parent setup before creating the
 * line and the band. setQuantityColored works out the reduced number and passes both strings to
 * setLabelAndDiscount, which lays out the main text through the parent and then shows and
 * positions the second line, or hides it when there is nothing to show.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.primitive.Rectangle;

public class CurrencyDiscountHud extends IconLabel {

	private TextPair label;
	private Rectangle highlight;

	private CurrencyDiscountHud() {

	}

	public static CurrencyDiscountHud createSimple(AvatarSprite icon, Font font, int align) {
		return createWithTwoRegions(icon, font, font, align);
	}

	public static CurrencyDiscountHud createWithTwoRegions(AvatarSprite icon, Font font,
			Font discountFont, int align) {
		// Main text and icon share font; the label's two fonts both take discountFont.
		return create(icon, font, font, discountFont, discountFont, align);
	}

	public static CurrencyDiscountHud create(AvatarSprite icon, Font totalFont, Font iconFont,
			Font labelFont, Font discountFont, int align) {
		CurrencyDiscountHud ret = new CurrencyDiscountHud();
		ret.init(icon, totalFont, iconFont, labelFont, discountFont, align);
		return ret;
	}

	public static CurrencyDiscountHud createFromName(String icon, Font font, int align) {
		return createFromNamePair(icon, font, font, align);
	}

	public static CurrencyDiscountHud createFromNamePair(String icon, Font fontAll,
			Font fontDiscount, int align) {
		return createWithTwoRegions(EntityFactory.createSprite(icon), fontAll, fontDiscount, align);
	}

	public TextPair getLabel() {
		return label;
	}

	protected void init(AvatarSprite icon, Font totalFont, Font iconFont, Font labelFont,
			Font discountFont, int align) {
		super.init(icon, totalFont, iconFont, align);
		this.label = TextPair.create(labelFont, discountFont, this, align);
		// Band starts 10 wide; layoutBadge resets its width from the label.
		highlight = new Rectangle(0, 0, 10, 3 * RGame.SCALE_FACTOR, RGame.vbo);
		highlight.setColor(0.6f, 0, 0);
		highlight.setAlpha(0.5f);
		label.attachChild(highlight);
	}

	@Override
	public CurrencyDiscountHud setTextAndColor(int value, int discountPercent) {
		// Masking with 0x00FFFFFF drops the alpha byte of the packed ARGB colour, keeping the
		// current RGB.
		return setQuantityColored(value, discountPercent, this.text.getColor().getARGBPackedInt() & 0x00FFFFFF);
	}

	public CurrencyDiscountHud setQuantityColored(int value, int discountPercent, int color) {
		Logger.log("CurrencyDiscountHud::setQuantity() - value = ", value,
				" -- discountPercentage = ", discountPercent);
		// Example: value 1200 and discount 20 give ratio 1.2 and result 1000; the cast truncates.
		// A discount of 0 leaves result equal to value, so the label gets an empty string and is
		// hidden.
		float ratio = discountPercent / 100.0f + 1;
		int result = (int) (value / ratio);
		return setLabelAndDiscount(TimeUtils.formatNumber(value),
				result != value ? TimeUtils.formatNumber(result) : "", color);
	}

	/**
	 * First argument is the main text; the second becomes the label's text.
	 */
	public CurrencyDiscountHud setLabelAndDiscount(String discountText, String percent, int color) {
		super.layout(discountText, color);
		if (percent != null && percent.length() > 0) {
			label.setVisible(true);
			label.setTexts(null, percent, null);
			layoutBadge();
		} else {
			label.setVisible(false);
		}
		return this;
	}

	public void layoutBadge() {
		// Example: label width 50 gives a band 60 wide at x -5, overhanging 5 on each side.
		highlight.setWidth(label.getWidth() * 1.2f);
		highlight.setX((label.getWidth() - highlight.getWidth()) * 0.5f);
		highlight.setY((label.getHeight() - highlight.getHeight()) * 0.5f);
		// Label is centred over the main text and offset by its own height from the text's y, so
		// this must run after the label's text is set.
		label.setX(text.getX() + (text.getWidth() - label.getWidth()) * 0.5f);
		label.setY(text.getY() - label.getHeight());
		// For the VI language the band's y grows by 3 * SCALE_FACTOR, half of the 6 added before
		// halving.
		if (RGame.getContext().getGameRef().getLanguage().getId() == Country.Language.VI.getId()) {
			highlight.setY((label.getHeight() - highlight.getHeight() + 6 * RGame.SCALE_FACTOR)
					* 0.5f);
		}
	}
}
