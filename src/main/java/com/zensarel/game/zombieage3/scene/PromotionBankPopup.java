/*
 * Popup that shows one ComboPack bundle on a BundleCard, with its discount on a corner badge, a
 * close button and an optional second button that leaves for BankScene. initUi builds the card,
 * the two buttons and the badge, and leaves both buttons hidden and disabled. onShown and onHidden
 * then switch the buttons on and off, and back() is obeyed only while the close button is enabled,
 * so that lifecycle also decides when the popup can be dismissed. moreShown records whether the
 * second button is in use, so those hooks leave it alone once it has been turned off. Callers fill
 * the popup through showPromotion, which returns the popup for chaining.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.card.BundleCard;
import com.zensarel.game.zombieage3.data.ComboPack;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CornerTextBadge;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.util.call.Callback;

public class PromotionBankPopup extends PopupScene {

	private BundleCard cardView;
	private ActionButton moreButton;
	private boolean moreShown;
	private CornerTextBadge popupLabel;

	public PromotionBankPopup() {
		// 82 is the value of SceneCodes.SCENE_PROMOTION_BANK_POPUP. The width is 576 scaled by
		// SCALE_FACTOR, and the header string is passed together with its own length.
		super(82, false, RGame.SCALE_FACTOR * 576, RES.promotion_bank_popup_header1, RES.promotion_bank_popup_header1.length());
	}

	@Override
	public void onClick(UiButton pButton) {
		if (pButton == closeButton) {
			back();
		} else if (pButton == moreButton) {
			// The popup is dismissed first, so the current scene read on the next line is whatever
			// SceneManager reports after back() has run, and BankScene takes over that scene's
			// back target.
			back();
			BankScene scene = SceneManager.getScene(BankScene.class);
			scene.setBackScene(SceneManager.getCurrentScene().getBackScene());
			SceneManager.showScene(scene);
		}
	}

	@Override
	public void onShown() {
		super.onShown();
		
		closeButton.setVisible(true);
		closeButton.setEnabled(true);
		// The second button comes back only if setMoreButtonShown has not turned it off; otherwise
		// it stays hidden while the popup is up.
		if (moreShown) {
			moreButton.setVisible(true);
			moreButton.setEnabled(true);
		}
	}

	@Override
	public void onHidden() {
		super.onHidden();
		
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		if (moreShown) {
			moreButton.setVisible(false);
			moreButton.setEnabled(false);
		}
	}

	@Override
	protected void initUi() {
		Font f70 = FontLoader.getFont("font70.fnt");
		Font f40 = FontLoader.getFont("font40.fnt");

		// add card image
		//
		cardView = new BundleCard(background.getWidth(),
				background.getHeight() - 60 * RGame.SCALE_FACTOR, false);
		// The card spans the full background width but is 60 scaled units shorter, which leaves
		// room for the button row whose centers are placed at the background height minus 30
		// scaled units.
		cardView.setMode(1);
		background.attachChild(cardView);
		cardView.onSceneAttached(this);

		// add close button
		closeButton = EntityFactory.createButton("b_close.png",
				"b_close_hold.png", background, this, this);
		// add more button
		moreButton = setExtraButton(EntityFactory.createButton("b_more.png",
				"b_more_hold.png", background, this, this));
		
		// The two buttons sit on either side of the horizontal center with a 6-unit margin each.
		// For example, on a 576-wide background at scale 1, the second button starts at x=294 and
		// the close button ends at x=282.
		moreButton.setPosition(
				background.getWidth() / 2f + 6f * RGame.SCALE_FACTOR,
				background.getHeight() - 30f * RGame.SCALE_FACTOR
						- moreButton.getHeight() * 0.5f);
		closeButton.setPosition(
				background.getWidth() / 2f - 6f * RGame.SCALE_FACTOR
						- closeButton.getWidth(),
				background.getHeight() - 30f * RGame.SCALE_FACTOR
						- closeButton.getHeight() * 0.5f);
		

		// Both buttons stay hidden and untouchable until onShown. Because back() checks that
		// closeButton is touchable, back is ignored until then.
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		moreButton.setVisible(false);
		moreButton.setEnabled(false);
		// Starts true so that the first onShown reveals both buttons; showPromotion sets it true
		// again.
		moreShown = true;

		// The badge text is filled in later by showPromotion with the pack's discount percent.
		popupLabel = CornerTextBadge.createWithPair(
				"red_label_1", f70, f40, this, 0,
				75 * RGame.SCALE_FACTOR, 45 * RGame.SCALE_FACTOR);
		EntityFactory.attachAnchored(popupLabel, background, 2);

	}

	public void setMoreButtonShown(boolean visible) {
		moreButton.setVisible(visible);
		// Enabling follows the close button, so a call made while the popup is hidden keeps the
		// button untouchable until onShown enables both.
		moreButton.setEnabled(visible && closeButton.isEnabled());
		moreShown = visible;
		if (visible) {
			moreButton.setPosition(background.getWidth() / 2f + 6f
					* RGame.SCALE_FACTOR, background.getHeight() - 30f
					* RGame.SCALE_FACTOR - moreButton.getHeight() * 0.5f);
			closeButton.setPosition(background.getWidth() / 2f - 6f
					* RGame.SCALE_FACTOR - closeButton.getWidth(),
					background.getHeight() - 30f * RGame.SCALE_FACTOR
							- closeButton.getHeight() * 0.5f);
		} else {
			// With the second button off, the close button alone is centered, for example at x =
			// 288 - w/2 on a 576-wide background.
			closeButton.setPosition(background.getWidth() / 2f
					- closeButton.getWidth() / 2f, background.getHeight() - 30f
					* RGame.SCALE_FACTOR - closeButton.getHeight() * 0.5f);
		}
	}

	public PromotionBankPopup showPromotion(ComboPack cp) {
		// Restores the two-button layout in case an earlier call hid the second button.
		setMoreButtonShown(true);

		TextUtils.setText(titleText, RES.promotion_bank_popup_header1);
		EntityFactory.centerX(background.getWidth() * 0.5f, titleText);
		// Whatever ComboPack the card reports through this callback, the popup simply closes, and
		// back() still requires the close button to be enabled.
		Callback<ComboPack> cb = new Callback<ComboPack>() {

			@Override
			public void onCallback(ComboPack c) {
				back();
			}
		};
		cardView.setBundle(cp, cb);

		cardView.setBadgeVisible(false);
		cardView.setTitleVisible(false);
		// Fixed frame and price-row positions for this popup, in SCALE_FACTOR units.
		cardView.getFrame().setPosition(55f * RGame.SCALE_FACTOR,
				62f * RGame.SCALE_FACTOR);
		cardView.getPriceRow().setPosition(470f * RGame.SCALE_FACTOR,
				165f * RGame.SCALE_FACTOR);
		popupLabel.setText(TextUtils.format(RES.percentage_display1, cp.getDiscountPercent()));
		return this;
	}

	@Override
	public void back() {
		// Back is accepted only while the close button is touchable, which onShown turns on and
		// onHidden turns off.
		if (closeButton.isEnabled()) {
			super.back();
		}
	}
	
	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = super.buildMapping();
		// Puts the card's purchase button in row 0, column 0 of the inherited controller mapping,
		// so controller navigation can reach it.
		mapping
		.getRow(0)
		.setCell(0, MappingUtils.of(cardView
								.getPurchaseButton()));
		return mapping;
	}

}
