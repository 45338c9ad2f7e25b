/*
 * Runs a tab-style button that swaps between normal, selected and disabled texture regions and
 * darkens itself with a translucent black overlay while pressed. The press and release handlers
 * switch the region and the overlay; setEnabled reuses them to choose the enabled or disabled look
 * before passing the state on to the superclass. An optional count badge is placed at the tab's
 * top-right corner each time its count is set.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.Logger;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TabButton extends UiButton {

	private CountBadge badge;
	private ITextureRegion selectedRegion;
	private ITextureRegion normalRegion;
	private ITextureRegion disabledRegion;
	private Rectangle overlay;

	public TabButton(float pX, float pY, ITextureRegion background, ITextureRegion selectedRegion,
			ITextureRegion disabledRegion, VertexBufferObjectManager vbo) {
		super(pX, pY, background, vbo);
		this.selectedRegion = selectedRegion;
		this.normalRegion = background;
		this.disabledRegion = disabledRegion;
		// Overlay matches the background region's size and, as a child, draws over the button
		// texture.
		overlay = new Rectangle(0, 0, background.getWidth(), background.getHeight(), RGame.vbo);
		overlay.setColor(0, 0, 0, 0.6f);
		overlay.setVisible(false);
		attachChild(overlay);
	}

	@Override
	public void onPressed() {
		// Overlay is assigned only after the superclass constructor returns, so the check covers
		// any call that arrives earlier.
		if (overlay != null) {
			overlay.setVisible(true);
		}
		// Without a selected region the texture stays as is; the overlay still shows.
		if (selectedRegion == null) {
			return;
		}
		this.setTextureRegion(selectedRegion);
	}

	@Override
	public void onReleased() {
		if (overlay != null) {
			overlay.setVisible(false);
		}
		if (normalRegion == null) {
			return;
		}
		this.setTextureRegion(normalRegion);
	}

	public boolean isShown() {
		return this.isVisible();
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			onReleased();
		} else if (disabledRegion != null) {
			this.setTextureRegion(disabledRegion);
		}
		super.setEnabled(enabled);
	}

	@Override
	public void setBadgeCount(int quantity) {
		if (badge != null) {
			// Centres the badge on the tab's right edge and half its height above the tab's top,
			// then moves it by 6 * SCALE_FACTOR; repeated on each call so it follows the tab.
			badge.container.setX(this.getX() + this.getWidth() - badge.getWidth() * 0.5f);
			badge.container.setY(this.getY() - badge.getHeight() * 0.5f + 6 * RGame.SCALE_FACTOR);
			badge.setCount(quantity);
			Logger.log("Tab::setBadgeCount() quantity ", quantity, badge.isVisible());
		}
	}

	@Override
	public TabButton setBadge(CountBadge badge) {
		this.badge = badge;
		this.badge.setVisible(false);
		this.badge.setFadeIn(false);
		// Puts the badge container one z step above the tab; it is not attached here.
		this.badge.container.setZIndex(this.getZIndex() + 1);
		this.setBadgeCount(0);
		return this;
	}

	public void disable() {
		// Calls the superclass directly, skipping the region swaps in setEnabled.
		super.setEnabled(false);
	}

	public void enable() {
		super.setEnabled(true);
	}

	public void setRegions(ITextureRegion normalRegion, ITextureRegion selectedRegion) {
		// With no disabled region, disabling later leaves the current texture.
		setAllRegions(normalRegion, selectedRegion, null);
	}

	public void setAllRegions(ITextureRegion normalRegion, ITextureRegion selectedRegion,
			ITextureRegion disabledRegion) {
		this.selectedRegion = selectedRegion;
		this.normalRegion = normalRegion;
		this.disabledRegion = disabledRegion;
		// Reapplies the look that matches the inherited enabled state.
		if (enabled) {
			onReleased();
		} else {
			setEnabled(enabled);
		}
	}
}
