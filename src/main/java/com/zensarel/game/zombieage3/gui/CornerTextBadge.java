/*
 * Shows a sprite carrying one or two short text lines turned 45 degrees and centred on an anchor
 * point. The main line always exists; a sub line exists only when a sub font is given, and an
 * extra line only when an extra font different from the main font is given, in which case it gets
 * the same content as the main line. setTexts fills the lines and then layoutCorners picks which
 * top line to show and places each line relative to the anchor, which stays at zero until
 * setAnchor sets it.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.TextUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;

public class CornerTextBadge extends AvatarSprite {

	private float anchorX;
	private float anchorY;
	private Text mainText;
	private Text subText;
	private Text extraText;

	private CornerTextBadge(String textureName, Font font, Font extraFont, Font subFont, int zIndex) {
		super(TextureLoader.getRegion(textureName), RGame.vbo);
		mainText = EntityFactory.createText("", 50, font, this, zIndex,
				new TextOptions(HorizontalAlign.CENTER));
		if (subFont != null) {
			subText = EntityFactory.createText("", 50, subFont, this, zIndex,
					new TextOptions(HorizontalAlign.CENTER));
		}
		// Skipped when the extra font equals the main font, so createWithPair and createSingle
		// never create this line.
		if (extraFont != null && extraFont != font) {
			extraText = EntityFactory.createText("", 50, extraFont, this, zIndex,
					new TextOptions(HorizontalAlign.CENTER));
		}
	}

	public static CornerTextBadge createAt(String textureName, Font font, Font extraFont, Font subFont,
			IEntity parent, int zIndex, float x, float y) {
		CornerTextBadge button = new CornerTextBadge(textureName, font, extraFont, subFont, zIndex);
		// setAnchor lays the lines out at once, while their text is still empty.
		button.setAnchor(x, y);
		if (parent != null) {
			parent.attachChild(button);
		}
		return button;
	}

	public static CornerTextBadge createWithPair(String textureName, Font font, Font subFont,
			IEntity parent, int zIndex, float x, float y) {
		return createAt(textureName, font, font, subFont, parent, zIndex, x, y);
	}

	public static CornerTextBadge createSingle(String textureName, Font font, IEntity parent,
			int zIndex, float x, float y) {
		return createWithPair(textureName, font, null, parent, zIndex, x, y);
	}

	public void setRegionByName(String textureName) {
		setRegion(TextureLoader.getRegion(textureName));
	}

	public void setRegion(ITextureRegion region) {
		this.setTextureRegion(region);
	}

	private void applyText(Text text, String content) {
		if (text != null) {
			if (content != null) {
				TextUtils.setText(text, content);
				// Centring the scale and rotation pivots lets layoutCorners keep the turned text
				// centred on the anchor after its width changes.
				text.setScaleCenter(text.getWidth() * 0.5f, text.getHeight() * 0.5f);
				text.setRotationCenter(text.getWidth() * 0.5f, text.getHeight() * 0.5f);
				text.setVisible(true);
			} else {
				text.setVisible(false);
			}
		}
	}

	private void layoutCorners() {
		if (subText != null) {
			mainText.setVisible(false);
			if (extraText != null) {
				extraText.setVisible(false);
			}
			// Extra line is used only when the sub line is hidden and the extra line exists; the
			// chosen line is made visible even if applyText hid it.
			Text topText = subText.isVisible() || extraText == null ? mainText : extraText;
			topText.setVisible(true);
			topText.setRotation(45);
			// With the sub line showing, the top line moves by 7.5 * SCALE_FACTOR with x up and y
			// down, and the sub line by the same amount the other way; e.g. SCALE_FACTOR 2 splits
			// them 15 units each side of the anchor along the diagonal.
			float topOffset = subText.isVisible() ? 7.5f * RGame.SCALE_FACTOR : 0f;
			topText.setX(anchorX - topText.getWidth() * 0.5f + topOffset);
			topText.setY(anchorY - topText.getHeight() * 0.5f - topOffset);
			subText.setRotation(45);
			subText.setX(anchorX - subText.getWidth() * 0.5f - 7.5f * RGame.SCALE_FACTOR);
			subText.setY(anchorY - subText.getHeight() * 0.5f + 7.5f * RGame.SCALE_FACTOR);
		} else {
			mainText.setVisible(false);
			if (extraText != null) {
				extraText.setVisible(false);
			}
			Text topText = extraText == null ? mainText : extraText;
			topText.setVisible(true);
			topText.setRotation(45);
			topText.setX(anchorX - topText.getWidth() * 0.5f);
			topText.setY(anchorY - topText.getHeight() * 0.5f);
		}
	}

	public void setText(String mainContent) {
		setTexts(mainContent, null);
	}

	public void setTexts(String mainContent, String subContent) {
		setVisible(true);
		applyText(mainText, mainContent);
		// Extra line mirrors the main content; nothing happens when it does not exist.
		applyText(extraText, mainContent);
		applyText(subText, subContent);
		layoutCorners();
	}

	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
		layoutCorners();
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		int childCount = getChildCount();
		// Only direct children take the alpha; their own children keep theirs.
		for (int i = 0; i < childCount; i++) {
			getChildByIndex(i).setAlpha(alpha);
		}
	}
}
