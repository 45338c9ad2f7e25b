/*
 * Popup that offers to buy a shortfall of coins or of zombies with cash. showShortage clamps the
 * amounts, stores them in two IntCipher counters, and picks title, icon, message and cash cost by
 * whether coins is above zero. On OK, onClick reads the counters back and works out the cost by
 * the same rule. With too little cash it opens OutOfCashScene for the difference; otherwise it
 * takes the cash, grants the items, clears the counters, closes, and passes the cost to the stored
 * callback. The buttons are usable only between onShown and onHidden, and back is ignored outside
 * that window.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.IntCipher;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

import reward.RewardLogic;

public class NotEnoughDialog extends PopupScene {

	private UiButton okButton;

	private Text messageText;

	private com.zensarel.game.zombieage3.gui.IconLabel costWidget;

	private AvatarSprite coinIcon;

	private IntCipher coinsCounter;

	private IntCipher zombiesCounter;

	/**
	 * Replaced on each showShortage and called with the cash cost only after a purchase succeeds.
	 */
	private Callback<Integer> onConfirm;

	public NotEnoughDialog() {
		super(30, false, 576 * RGame.SCALE_FACTOR, RES.notenought_zombies_header, RES.notenought_zombies_header.length());
	}

	@Override
	public void show(boolean pFromCallSwitch, Callback<Void> onShow) {
		// Stretches the clip area to the screen width and centers the popup on the camera before
		// the base show runs.
		if (clipRectangle != null) {
			clipRectangle.setWidth(RGame.CAMERA_WIDTH);
		}

		RGame.getContext().getCamera();

		background.setPosition(RGame.CAMERA_HALF_WIDTH - background.getWidth() / 2.0F, RGame.CAMERA_HALF_HEIGHT - background.getHeight()
				/ 2.0F);

		super.show(pFromCallSwitch, onShow);
	}

	@Override
	public void onClick(UiButton pButton) {
		// Clicks are dropped while the close button still has modifiers running.
		if (closeButton.getEntityModifierCount() > 0) {
			return;
		}

		if (pButton == closeButton) {
			back();
		} else if (pButton == okButton) {

			// The amounts come from the counters that showShortage filled, not from the caller
			// again.
			int coins = coinsCounter.get();
			int zombies = zombiesCounter.get();
			// Uses the same cost rule as showShortage: when there are no coins, the zombie price
			// is used.
			int cost = RewardLogic.toCountFromValue(coins);

			if (coins <= 0) {
				cost = RewardLogic.toBaseSixValue(zombies);
			}

			if (cost > 0) {

				// Example: cost 120 with 100 cash gives 20, so OutOfCashScene asks for 20 and this
				// dialog stays open underneath it.
				int neededCash = cost - GameData.getInstance().getCash();
				if (neededCash > 0) {
					SceneManager.getScene(OutOfCashScene.class).setData(neededCash).showOn(this, false, null);
				} else {
					GameData.getInstance().addCash(-cost);

					if (coins > 0) {
						GameData.getInstance().addCoins(coins);
					}

					if (cost > 0) {
						GameData.getInstance().addZombies(zombies);
					}

					// Clearing the counters means a later OK press before the next showShortage
					// computes a cost from zero amounts.
					coinsCounter.set(0);
					zombiesCounter.set(0);

					back();

					// The local copy keeps this purchase's callback even if the callback itself
					// calls showShortage and replaces the field.
					Callback<Integer> onConfirm = this.onConfirm;
					if (onConfirm != null) {
						onConfirm.onCallback(cost);
					}
				}
			}
		}
	}

	@Override
	public void onShown() {
		super.onShown();
		// Buttons become usable only once the show has finished.
		closeButton.setVisible(true);
		closeButton.setEnabled(true);
		okButton.setVisible(true);
		okButton.setEnabled(true);
	}

	@Override
	public void onHidden() {
		super.onHidden();
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		okButton.setVisible(false);
		okButton.setEnabled(false);
	}

	@Override
	protected void initUi() {
		coinIcon = EntityFactory.createSprite("coin_1.png", contentEntity);

		Font font = FontLoader.getFont("font50.fnt");
		// The text buffer has 30 extra characters of room for the formatted number inserted by
		// showShortage.
		messageText = EntityFactory.createText("", RES.notenought_zombies_content.length() + 30, font, contentEntity, 0);

		costWidget = IconLabel.createFromText("i_cash2.png", font, 0, 3 * RGame.SCALE_FACTOR, contentEntity);

		// Position content
		coinIcon.setY(55 * RGame.SCALE_FACTOR);
		messageText.setY(170 * RGame.SCALE_FACTOR);
		costWidget.setY(205 * RGame.SCALE_FACTOR);

		final float halfCenterX = background.getWidth() / 2.0F;

		closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png", background, this, this);
		okButton = setExtraButton(EntityFactory.createButton("b_okay.png", "b_okay_hold.png", background, this, this));

		// Button layout
		okButton.setPosition(halfCenterX + 6 * RGame.SCALE_FACTOR, background.getHeight() - 30 * RGame.SCALE_FACTOR - okButton.getHeight()
				* 0.5F);
		closeButton.setPosition(halfCenterX - 6 * RGame.SCALE_FACTOR - closeButton.getWidth(), background.getHeight() - 30
				* RGame.SCALE_FACTOR - closeButton.getHeight() * 0.5F);

		// Both buttons start hidden and disabled until onShown.
		closeButton.setVisible(false);
		closeButton.setEnabled(false);

		okButton.setVisible(false);
		okButton.setEnabled(false);

		coinsCounter = new IntCipher();
		zombiesCounter = new IntCipher();

	}

	public NotEnoughDialog showShortage(int coins, int zombies, Callback<Integer> onConfirm) {

		// Negative amounts are treated as zero.
		if (coins < 0) {
			coins = 0;
		}

		if (zombies < 0) {
			zombies = 0;
		}

		this.onConfirm = onConfirm;
		coinsCounter.set(coins);
		zombiesCounter.set(zombies);

		int cost;
		// Coins take precedence: showShortage(50, 10) stores both amounts but shows the coin
		// title, icon and cost.
		if (coins > 0) {
			setTitle(RES.notenough_coins_header);
			coinIcon.setRegion(TextureLoader.getRegion("coin_1.png"));

			TextUtils.setFormattedText(messageText, RES.notenough_coins_content, TimeUtils.formatNumber(coins));

			cost = RewardLogic.toCountFromValue(coins);
		} else {
			setTitle(RES.notenought_zombies_header);
			coinIcon.setRegion(TextureLoader.getRegion("i_head1.png"));
			TextUtils.setFormattedText(messageText, RES.notenought_zombies_content, TimeUtils.formatNumber(zombies));

			cost = RewardLogic.toBaseSixValue(zombies);
		}

		// Centers the message and icon on the popup's horizontal center once the new text is set.
		EntityFactory.centerX(background.getWidth() * 0.5F, messageText, coinIcon);

		costWidget.setNumber(cost);
		// Re-centered after setNumber because the widget width depends on the number shown.
		costWidget.setX((background.getWidth() - costWidget.getWidth()) * 0.5F);
		return this;
	}

	@Override
	public void back() {
		// While the close button is disabled, before onShown or after onHidden, back does nothing.
		if (closeButton.isEnabled()) {
			super.back();
		}
	}
}
