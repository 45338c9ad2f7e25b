/*
 * A popup telling the player they lack cash. It offers a suggested pack and, when the best deal is
 * a different pack, a second card, plus a button to the bank. Callers fill it through setData or
 * setDataAndHeader, which picks the packs, title and message and lays out one or two cards. Close
 * and more become touchable only in onShown and stop in onHidden, and back acts only while close
 * is touchable.
 */
package com.zensarel.game.zombieage3.scene;

import static com.zensarel.game.fw.activity.RGame.CAMERA_HALF_HEIGHT;
import static com.zensarel.game.fw.activity.RGame.CAMERA_HALF_WIDTH;
import static com.zensarel.game.fw.activity.RGame.CAMERA_WIDTH;
import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.LayoutUtils;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.card.ItemCard;
import com.zensarel.game.zombieage3.data.UpdatePack;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class OutOfCashScene extends PopupScene {

	private ActionButton moreButton;

	private ItemCard primaryPackCard;

	private ItemCard bestDealCard;

	private Text messageText;

	private boolean moreEnabled;

	/**
	 * The last argument sizes the title for the longer of the two titles setDataAndHeader switches
	 * between.
	 */
	public OutOfCashScene() {
		super(55, false, 630 * SCALE_FACTOR,
				RES.outofcash_header, Math.max(RES.go_premium.length(),
						RES.outofcash_header.length()));
	}

	@Override
	public void show(boolean isPopupScene, Callback<Void> callback) {
		// Widens the clip to the camera width when one exists, and centres the panel on the camera
		// before the base show runs.
		if (clipRectangle != null)
			clipRectangle.setWidth(CAMERA_WIDTH);

		RGame.getContext().getCamera();
		background.setPosition(CAMERA_HALF_WIDTH - background.getWidth() / 2,
				CAMERA_HALF_HEIGHT - background.getHeight() / 2);
		super.show(isPopupScene, callback);
	}

	@Override
	public void onClick(final UiButton selectedButton) {
		if (selectedButton == closeButton) {
			back();
		} else if (selectedButton == moreButton) {
			back();
			final BankScene toShow = SceneManager.getScene(BankScene.class);
			// The current scene is read after back(), so the bank returns to whichever scene is
			// current once this popup is dismissed.
			toShow.setBackScene(SceneManager.getCurrentScene().getSceneId());
			SceneManager.showScene(toShow);
		}
	}

	@Override
	public void onShown() {
		super.onShown();
		closeButton.setVisible(true);
		closeButton.setEnabled(true);
		// The more button follows moreEnabled, so after setShowMore(false) it stays hidden on
		// every later show until turned back on.
		if (moreEnabled) {
			moreButton.setVisible(true);
			moreButton.setEnabled(true);
		}
	}

	@Override
	public void onHidden() {
		super.onHidden();
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		if (moreEnabled) {
			moreButton.setVisible(false);
			moreButton.setEnabled(false);
		}
	}

	@Override
	protected void initUi() {
		// Capacity is the message template length plus 20, leaving room for the formatted amount.
		messageText =
				EntityFactory.createText("", RES.outofcash_content.length() + 20,
						FontLoader.getFont("font50.fnt"), contentEntity, 0);
		LayoutUtils.fitInside(messageText, background.getWidth(), background.getHeight());
		messageText.setY(SCALE_FACTOR * 57);
		primaryPackCard = ItemCard.createPremium(this);
		bestDealCard = ItemCard.createPremium(this);
		contentEntity.attachChild(primaryPackCard);
		contentEntity.attachChild(bestDealCard);
		// Buying from either card closes the popup through back().
		Callback<Void> closeCallback = new Callback<Void>() {
			@Override
			public void onCallback(Void value) {
				back();
			}
		};
		primaryPackCard.setCallback(closeCallback);
		bestDealCard.setCallback(closeCallback);

		EntityFactory.setAllY(100 * SCALE_FACTOR, primaryPackCard, bestDealCard);
		EntityFactory.distributeHorizontally(background.getWidth(), 20
				* SCALE_FACTOR, primaryPackCard, bestDealCard);

		closeButton = EntityFactory.createActionButton("b_close.png", "b_close_hold.png", contentEntity, this, this);

		moreButton =
				setExtraButton(EntityFactory.createActionButton("b_more.png", "b_more_hold.png", contentEntity, this,
						this));
		// The buttons sit 6 scaled units either side of the panel centre, 12 apart, centred 30
		// units above the bottom; setShowMore repeats this layout.
		moreButton.setPosition(background.getWidth() / 2 + 6 * SCALE_FACTOR,
				background.getHeight() - 30 * SCALE_FACTOR
						- moreButton.getHeight() * .5f);

		closeButton.setPosition(background.getWidth() / 2 - 6 * SCALE_FACTOR - closeButton.getWidth(),
				background.getHeight() - 30 * SCALE_FACTOR
						- closeButton.getHeight() * .5f);

		// Both buttons start hidden and untouchable until onShown.
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		moreButton.setVisible(false);
		moreButton.setEnabled(false);
		// Starts true so the first onShown reveals the more button.
		moreEnabled = true;
	}

	public OutOfCashScene setShowMore(boolean value) {
		moreButton.setVisible(value);
		// More becomes touchable only if close already is, so a call made while the popup is
		// hidden leaves it untouchable until onShown. With false, close is centred alone.
		moreButton.setEnabled(value && closeButton.isEnabled());
		moreEnabled = value;
		if (value) {
			moreButton.setPosition(
					background.getWidth() / 2 + 6 * SCALE_FACTOR,
					background.getHeight() - 30 * SCALE_FACTOR
							- moreButton.getHeight() * .5f);
			closeButton.setPosition(
					background.getWidth() / 2 - 6 * SCALE_FACTOR
							- closeButton.getWidth(),
					background.getHeight() - 30 * SCALE_FACTOR
							- closeButton.getHeight() * .5f);
		} else {
			closeButton.setPosition(
					background.getWidth() / 2 - closeButton.getWidth() / 2,
					background.getHeight() - 30 * SCALE_FACTOR
							- closeButton.getHeight() * .5f);
		}
		return this;
	}
	
	public OutOfCashScene setData(int amount) {
		return setDataAndHeader(amount, false);
	}

	public OutOfCashScene setDataAndHeader(int amount, boolean isFirstPurchase) {
		// Each call turns the more button back on, undoing an earlier setShowMore(false).
		setShowMore(true);

		// If no pack matches the amount, the primary card keeps whatever pack it showed before.
		final UpdatePack suggestPack = ShopScene.PackPicker.findPack(0, amount);
		if (suggestPack != null) {
			primaryPackCard.setData(suggestPack);
			Logger.debug("OutOfCash::setData() - suggestPack = ",
					suggestPack.getName());
		}

		if (isFirstPurchase) {
			setTitle(RES.go_premium);
			TextUtils.setText(messageText,
					RES.firstpurchase_content2);
		} else {
			setTitle(RES.outofcash_header);
			TextUtils.setFormattedText(messageText,
					RES.outofcash_content, TimeUtils.formatNumber(amount));
		}

		// Centred only after the text is set, since its width depends on which message was chosen.
		EntityFactory.centerX(background.getWidth() * .5f, messageText);

		final UpdatePack bestDealPack = ShopScene.PackPicker.findBestDeal(suggestPack);
		if (bestDealPack != null) {
			Logger.debug("OutOfCash::setData() - bestDealPack = ",
					bestDealPack.getName());
		}

		// The second card appears only for a pack different from the suggestion. Otherwise it is
		// hidden and parked at x = CAMERA_WIDTH, and the primary card is centred alone.
		if (bestDealPack != null && bestDealPack != suggestPack) {
			bestDealCard.setVisible(true);
			bestDealCard.setData(bestDealPack);
		} else {
			bestDealCard.setVisible(false);
		}

		if (bestDealCard.isVisible()) {
			EntityFactory.distributeHorizontally(background.getWidth(), 20 * SCALE_FACTOR,
					primaryPackCard, bestDealCard);
		} else {
			bestDealCard.setX(CAMERA_WIDTH);
			primaryPackCard.setX(background.getWidth() * .5f
					- primaryPackCard.getWidth() * .5f);
		}
		return this;
	}
	
	@Override
	public void back() {
		// Back is ignored while the close button is not touchable, which covers the time after
		// initUi and onHidden.
		if (closeButton.isEnabled()) {
			super.back();
		}
	}
	
	@Override
	public ControllerMapping buildMapping() {
		// Row 0 of the first group becomes the two purchase buttons, left to right, and focus
		// starts on the suggested pack's button.
		ControllerMapping mapping = super.buildMapping();

		MappingUtils slot;
		slot = MappingUtils.of(primaryPackCard.getPurchaseButton());
		mapping.getGroup(0).setRow(0, MappingBuilder.create()
				.add(slot)
				.add(MappingUtils.of(bestDealCard.getPurchaseButton())));
		
		mapping.focus(slot);
		
		return mapping;
	}

}
