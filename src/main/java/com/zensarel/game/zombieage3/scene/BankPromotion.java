/*
 * Shows a popup with two premium pack cards, a red corner badge counting down the discount that
 * ends first, and a title chosen by how many minutes are left. initUi builds the layout once;
 * setData3 then fills the cards, picks which pack's timer drives the badge, and sets the note and
 * title text. onManagedUpdate refreshes the badge every frame and closes the popup when that timer
 * runs out. The close and more buttons are enabled only between onShown and onHidden, and back
 * ignores requests while the close button is disabled. The more button closes the popup and opens
 * the bank scene.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.card.ItemCard;
import com.zensarel.game.zombieage3.data.UpdatePack;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CornerTextBadge;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.ProgressTimer;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class BankPromotion extends PopupScene {

	private Text noteText;
	private boolean hasDiscount;

	private CornerTextBadge discountLabel;
	private UpdatePack updatePack;

	private ItemCard leftCard, rightCard;
	private ActionButton moreButton;

	private boolean moreVisible;
	private int maxDiscount;

	public BankPromotion() {
		super(68);
	}

	/**
	 * Does nothing until setData3 has chosen a pack. While that pack's timer has time left, the
	 * badge shows maxDiscount and the remaining time. Once the time reaches zero the popup closes
	 * through back, which only acts while the close button is enabled.
	 */
	private void updateDiscountLabel() {
		if (!hasDiscount || updatePack == null) {
			return;
		}

		ProgressTimer timer = updatePack.getTimer();
		// A pack without a timer leaves the badge as it is.
		if (timer != null) {
			if (timer.getRemaining() > 0) {
				discountLabel.setVisible(true);
				discountLabel.setTexts(
						TextUtils.format(RES.percentage_display1, maxDiscount),
						timer.getTimeText());
			} else {
				// update discount has expired.
				back();
			}
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// Runs every frame, so the countdown text stays current and expiry is noticed within one
		// frame.
		updateDiscountLabel();
	}

	@Override
	public void show(boolean animate, Callback<Void> callback) {
		if (clipRectangle != null) {
			clipRectangle.setWidth(RGame.CAMERA_WIDTH);
		}
		
		Camera cam = RGame.getContext().getCamera();
		// Centres the background on the camera. For example, a 400-wide background on an 800-wide
		// camera starts at x 200.
		background.setPosition(RGame.CAMERA_HALF_WIDTH - background.getWidth()
				/ 2.0f, RGame.CAMERA_HALF_HEIGHT - background.getHeight()
				/ 2.0f);
		super.show(animate, callback);
	}

	@Override
	public void onClick(UiButton button) {
		if (button == closeButton) {
			back();
		} else if (button == moreButton) {
			// Closes this popup first. The bank scene then records the id of the scene that is
			// current at this point as its back target.
			back();
			BankScene bankScene = SceneManager.getScene(BankScene.class);
			bankScene.setBackScene(SceneManager.getCurrentScene().getSceneId());
			SceneManager.showScene(bankScene);
		}
	}

	@Override
	public void onShown() {
		super.onShown();
		
		closeButton.setVisible(true);
		closeButton.setEnabled(true);
		// The more button follows moreVisible, so after setMoreVisible(false) it stays hidden
		// across later shows and hides.
		if (moreVisible) {
			moreButton.setVisible(true);
			moreButton.setEnabled(true);
		}
	}

	@Override
	public void onHidden() {
		super.onHidden();
		
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		if (moreVisible) {
			moreButton.setVisible(false);
			moreButton.setEnabled(false);
		}
	}

	@Override
	protected void initUi() {
		Font fnt70 = FontLoader.getFont("font70.fnt");
		Font fnt50 = FontLoader.getFont("font50.fnt");
		Font fnt40 = FontLoader.getFont("font40.fnt");

		this.background = createBackground();

		String msg = RES.promotion_bank_popup_header3;
		titleText = EntityFactory.createText(msg, 50, FontLoader.getFont("font80.fnt"),
				background, 0);
		titleText.setText(RES.promotion_bank_popup_header3);
		titleText.setY(12 * RGame.SCALE_FACTOR);
		EntityFactory.centerX(background.getWidth() * .5f, titleText);

		// Both cards start empty. setData3 fills them and checks afterwards whether the right card
		// is still visible.
		leftCard = ItemCard.createPremium(this);
		rightCard = ItemCard.createPremium(this);

		background.attachChild(leftCard);
		background.attachChild(rightCard);

		// Either card calls this shared callback to close the popup.
		Callback<Void> cardCallback = new Callback<Void>() {
			@Override
			public void onCallback(Void pCallbackValue) {
				back();
			}
		};

		leftCard.setCallback(cardCallback);
		rightCard.setCallback(cardCallback);

		EntityFactory.setAllY(90 * RGame.SCALE_FACTOR, leftCard, rightCard);
		EntityFactory.distributeHorizontally(background.getWidth(),
				20 * RGame.SCALE_FACTOR, leftCard, rightCard);

		closeButton = EntityFactory.createButton("b_close.png",
				"b_close_hold.png", background, this, this);

		moreButton = setExtraButton(EntityFactory.createButton("b_more.png",
				"b_more_hold.png", background, this, this));
		moreButton.setPosition(
				background.getWidth() / 2.0f + 6 * RGame.SCALE_FACTOR,
				background.getHeight() - 30 * RGame.SCALE_FACTOR
						- moreButton.getHeight() * .5f);

		closeButton.setPosition(
				(background.getWidth() / 2.0f - 6 * RGame.SCALE_FACTOR - closeButton
						.getWidth()), background.getHeight() - 30
						* RGame.SCALE_FACTOR - closeButton.getHeight() * .5f);

		// Buttons start hidden and disabled. onShown turns them on, and until then back does
		// nothing.
		closeButton.setVisible(false);
		closeButton.setEnabled(false);

		moreButton.setVisible(false);
		moreButton.setEnabled(false);
		moreVisible = true;

		Sprite noteBg = EntityFactory.createSprite("bg_note",
				background);
		noteBg.setWidth(background.getWidth());
		noteBg.setY(251 * RGame.SCALE_FACTOR);

		noteText = EntityFactory.createText(RES.note, 50, fnt70, noteBg, 0);

		// The note text offset is tuned per language. Languages not listed use 9 scaled units.
		Country.Language cur = RGame.getContext().getGameRef().getLanguage();
		if (cur == Country.Language.TH) {
			noteText.setY(9 * RGame.SCALE_FACTOR);
		} else if (cur == Country.Language.VI) {
			noteText.setY(6 * RGame.SCALE_FACTOR);
		} else if (cur == Country.Language.RU) {
			noteText.setY(9 * RGame.SCALE_FACTOR);
		} else if (cur == Country.Language.JP) {
			noteText.setY(15 * RGame.SCALE_FACTOR);
		} else if (cur == Country.Language.CN) {
			noteText.setY(15 * RGame.SCALE_FACTOR);
		} else {
			noteText.setY(9 * RGame.SCALE_FACTOR);
		}

		float discountX = 85 * RGame.SCALE_FACTOR;
		float discountY = 40 * RGame.SCALE_FACTOR;

		// JP and CN move the badge slightly up and to the left.
		if (cur == Country.Language.JP || cur == Country.Language.CN) {
			discountY = 34.5f * RGame.SCALE_FACTOR;
			discountX = 84.5f * RGame.SCALE_FACTOR;
		}

		discountLabel = CornerTextBadge.createWithPair("red_label_1", fnt50,
				fnt40, this, 0, discountX, discountY);
		EntityFactory.attachAnchored(discountLabel, background, 2);
	}

	/**
	 * The more button is enabled only if the close button already is, so calling this before
	 * onShown leaves it disabled until onShown runs. When it is visible, the two buttons sit on
	 * either side of the centre with 6 scaled units of gap each. Otherwise the close button is
	 * centred alone.
	 */
	public void setMoreVisible(boolean visible) {
		moreButton.setVisible(visible);
		moreButton.setEnabled(visible && closeButton.isEnabled());
		moreVisible = visible;

		if (visible) {
			moreButton.setPosition(
					background.getWidth() / 2.0f + 6 * RGame.SCALE_FACTOR,
					background.getHeight() - 30 * RGame.SCALE_FACTOR
							- moreButton.getHeight() * .5f);
			closeButton.setPosition(
					(background.getWidth() / 2.0f - 6 * RGame.SCALE_FACTOR - closeButton
							.getWidth()), background.getHeight() - 30
							* RGame.SCALE_FACTOR - closeButton.getHeight()
							* .5f);
		} else {
			closeButton.setPosition(
					background.getWidth() / 2.0f - closeButton.getWidth()
							/ 2.0f, background.getHeight() - 30
							* RGame.SCALE_FACTOR - closeButton.getHeight()
							* .5f);
		}
	}

	/**
	 * pack1 goes to the right card and pack2 to the left. Both packs must be non-null, since their
	 * discounts and timers are read directly. Returns this so it can be chained.
	 */
	public BankPromotion setData3(UpdatePack pack1, UpdatePack pack2) {
		setMoreVisible(true);

		rightCard.setData(pack1);
		leftCard.setData(pack2);
		if (rightCard.isVisible()) {
			EntityFactory.distributeHorizontally(background.getWidth(),
					20 * RGame.SCALE_FACTOR, rightCard, leftCard);
		} else {
			// When the right card is hidden, it is parked at the camera's right edge and the left
			// card is centred on the background.
			rightCard.setX(RGame.CAMERA_WIDTH);
			leftCard.setX(background.getWidth() * .5f - leftCard.getWidth()
					* .5f);
		}

		maxDiscount = Math.max(pack1.getDiscountPercent(), pack2.getDiscountPercent());

		long t;
		TimeCounter discount1 = pack1.getTimer();
		long t1 = discount1 != null ? discount1.getRemaining() : 0L;
		TimeCounter discount2 = pack2.getTimer();
		long t2 = discount2 != null ? discount2.getRemaining() : 0L;

		// Picks the pack whose timer ends first, skipping one with no time left. Example: t1 =
		// 300000 ms and t2 = 120000 ms selects pack2 with t = 120000. If t2 were 0, the last check
		// switches back to pack1 with t = 300000. When both are 0, pack1 is kept with t = 0.
		if (t1 > t2) {
			updatePack = pack2; // discount timer depends on
								// min(t1,t2)
			t = t2;
		} else {
			updatePack = pack1;
			t = t1;
		}
		if (t1 <= 0) {
			updatePack = pack2;
			t = t2;
		}
		if (t2 <= 0) {
			updatePack = pack1;
			t = t1;
		}

		Logger.log("BankPromotion::setData() - t = ", t);
		Logger.log("BankPromotion::setData() - mUpdatePack.getTimer() = ",
				updatePack.getTimer());

		TimeCounter discount = updatePack.getTimer();
		hasDiscount = discount != null && discount.getRemaining() > 0;

		// The note text shows the larger discount only when the chosen pack still has time left.
		if (hasDiscount) {
			TextUtils.setFormattedText(noteText, RES.promotion_bank_note,
					Math.abs(maxDiscount));
			EntityFactory.centerX(background.getWidth() * .5f, noteText);
		}
		hasDiscount = true;
		updateDiscountLabel();

		// The title depends on the whole minutes left on the chosen timer. Under 5 minutes, or
		// under 10 with that pack's discount above 50 percent, uses header3; under 10 uses
		// header2; otherwise header1. Example: t = 420000 ms gives 7 minutes, so header2 unless
		// the discount exceeds 50.
		long minutes = t / 60000;
		if (minutes < 5
				|| (minutes < 10 && updatePack.getDiscountPercent() > 50)) {
			TextUtils.setText(titleText, RES.promotion_bank_popup_header3);
			EntityFactory.centerX(background.getWidth() * .5f, titleText);
		} else if (minutes < 10) {
			TextUtils.setText(titleText, RES.promotion_bank_popup_header2);
			EntityFactory.centerX(background.getWidth() * .5f, titleText);
		} else {
			TextUtils.setText(titleText, RES.promotion_bank_popup_header1);
			EntityFactory.centerX(background.getWidth() * .5f, titleText);
		}

		return this;
	}

	@Override
	public void back() {
		// The close button is enabled only by onShown and disabled by onHidden. No path
		// closes the popup while it is entering or leaving.
		if (closeButton.isEnabled()) {
			super.back();
		}
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = super.buildMapping();

		// Row 0 of group 0 holds the two purchase buttons for controller navigation, right card
		// first.
		mapping.getGroup(0).setRow(
				0,
				MappingBuilder.create()
						.add(MappingUtils.of(rightCard.getPurchaseButton()))
						.add(MappingUtils.of(leftCard.getPurchaseButton())));

		return mapping;
	}

}
