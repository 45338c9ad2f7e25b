/*
 * Popup for upgrading one Bike: setWeapon binds it, and bindWeapon fills the info panel, title and
 * frame, then shows either the upgrade time and coin cost or a note giving the rank required.
 * tryUpgrade checks coins; when short, it opens NotEnoughDialog for the missing amount with a
 * callback that retries the upgrade. Otherwise it takes the coins, rebinds, completes the upgrade
 * and closes. When a child scene is cleared, the weapon is rebound so the cost color and button
 * state match the current coin balance.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.KeyCode;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.card.CharacterCard2;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.BikeInfoDisplay;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class UpgradeWeaponScene extends PopupScene {
	private BikeInfoDisplay cardPanel;
	/**
	 * Null until setWeapon is called; tryUpgrade does nothing while it is null.
	 */
	private com.zensarel.game.zombieage3.data.Bike weapon;
	private com.zensarel.game.zombieage3.gui.ActionButton upgradeButton;

	private com.zensarel.game.zombieage3.gui.IconLabel costWidget;
	private Text timeText;
	private TimeCounter upgradeTimer;
	/**
	 * Horizontal center of the card, set in initUi and used to center the time text under the
	 * card.
	 */
	private float cardCenterX;
	private Sprite noteBackground;
	private Text noteText;
	private Text limitText;

	public UpgradeWeaponScene() {
		super(87);
	}

	private UpgradeWeaponScene bindWeapon(com.zensarel.game.zombieage3.data.Bike weapon, boolean resetPanel) {
		this.weapon = weapon;
		if (resetPanel) {
			cardPanel.resetRows();
		}

		cardPanel.setNextInfo(this.weapon);

		com.zensarel.game.zombieage3.data.BaseWeapon weaponEquip = GameData.getInstance().getBikeData().getSelectedBike();
		// With no selected bike, -1 is compared, so the card gets no frame.
		int idEquip = weaponEquip != null ? weaponEquip.getId() : -1;
		if (idEquip == this.weapon.getId()) {
			cardPanel.getCard().setFrame(true);
		} else {
			cardPanel.getCard().setFrame(false);
		}

		String weaponName = this.weapon.getName();
		int weaponLevel = this.weapon.getLevel();

		TextUtils.setFormattedText(titleText, RES.upgrade_weapon_header, weaponName, weaponLevel);
		EntityFactory.centerX(background.getWidth() * 0.5F, titleText);

		int playerRank = GameData.getInstance().getLevel();
		int upgradedRank = this.weapon.getRequiredRank();
		// Example: a required rank of 12 at player level 10 disables the button, hides the cost
		// and shows the note with 12.
		if (upgradedRank <= playerRank) {
			// The upgrade time is in seconds and is turned into milliseconds as a long before
			// formatting.
			long timeLeft = this.weapon.getUpgradeTime() * 1000L;
			TextUtils.setFormattedText(timeText, RES.upgrade_weapon_time, TimeUtils.formatTime(timeLeft));
			timeText.setX(cardCenterX - timeText.getWidth() * 0.5F);
			upgradeButton.setEnabled(true);
			noteBackground.setVisible(false);
			costWidget.setVisible(true);
			costWidget.setIcon("i_coin2");
			positionCost(this.weapon.getUpgradePrice());

		} else {
			upgradeButton.setEnabled(false);
			noteBackground.setVisible(true);
			costWidget.setVisible(false);

			TextUtils.setFormattedText(limitText, RES.upgrade_bike_limited_rank, upgradedRank);

			// Centers note text, a 12-unit gap and the limit text as one row. Example: a 600-wide
			// background, note 100 and limit 200 give startX = (600 - 312) / 2 = 144.
			float startX = (noteBackground.getWidth() - (noteText.getWidth() + 12 * RGame.SCALE_FACTOR + limitText.getWidth())) * 0.5F;
			noteText.setX(startX);
			limitText.setX(startX + noteText.getWidth() + 12 * RGame.SCALE_FACTOR);
		}

		return this;
	}

	private void positionCost(int price) {
		// The color is chosen by comparing the price with the current coin balance.
		costWidget.setTextAndColor(price, IconLabel.colorIfGreater(price, GameData.getInstance().getCoins()));
		// Centers the cost horizontally over the upgrade button, directly above its top edge.
		costWidget.setPosition(upgradeButton.getX() + (upgradeButton.getWidth() - costWidget.getWidth()) * 0.5F, upgradeButton.getY()
				- costWidget.getHeight());
	}

	private void tryUpgrade() {
		if (weapon == null) {
			return;
		}

		if (upgradeTimer != null && upgradeTimer.getRemaining() > 0) {
			return;
		}

		// Stays disabled until bindWeapon runs again and finds the rank requirement met.
		upgradeButton.setEnabled(false);
		int price = weapon.getUpgradePrice();
		int neededCoins = price - GameData.getInstance().getCoins();
		if (neededCoins > 0) {
			// Example: price 500 with 350 coins asks the dialog for 150 coins; after the purchase
			// the callback runs tryUpgrade again.
			SceneManager.getScene(NotEnoughDialog.class).showShortage(neededCoins, 0, new Callback<Integer>() {

				@Override
				public void onCallback(Integer pCallbackValue) {
					// Redo after purchasing
					tryUpgrade();
				}
			}).showOn(this, false, null);

		} else {
			GameData.getInstance().addCoins(-price);
			upgradeButton.playSound(53);
			// Rebinding after the deduction updates the cost color for the lower balance and
			// re-enables the button.
			bindWeapon(weapon, false);

			weapon.completeUpgrade();

			back();
		}
	}

	@Override
	public void onClick(UiButton pButton) {
		if (pButton == closeButton) {
			back();
		} else if (pButton == upgradeButton) {
			tryUpgrade();
		}
	}

	@Override
	protected void initUi() {
		// Background of popup
		background = createBackground();
		closeButton = EntityFactory.createButton("b_close", "b_close_hold", background, this, this);
		closeButton.setPosition(background.getWidth() / 2 - closeButton.getWidth() / 2, background.getHeight() - 30 * RGame.SCALE_FACTOR
				- closeButton.getHeight() * 0.5F);

		// Leaves 50 extra characters for the weapon name and level inserted by bindWeapon.
		int headerLen = RES.upgrade_weapon_header.length() + 50;
		titleText = EntityFactory.createText("", headerLen, FontLoader.getFont("font80.fnt"), background, 0);
		titleText.setY(12 * RGame.SCALE_FACTOR);

		cardPanel = new BikeInfoDisplay();
		final CharacterCard2 card = cardPanel.getCard();
		background.attachChild(card);
		final IEntity skillPanel = cardPanel.getRoot();
		background.attachChild(skillPanel);

		card.setPosition(60 * RGame.SCALE_FACTOR, 75 * RGame.SCALE_FACTOR);
		cardCenterX = card.getX() + card.getWidth() * 0.5F;

		skillPanel.setPosition(card.getX() + card.getWidth() + 99 * RGame.SCALE_FACTOR, card.getY() + 21 * RGame.SCALE_FACTOR);

		Font font50 = FontLoader.getFont("font50.fnt");

		String txtTimer = RES.upgrade_weapon_time;
		timeText = EntityFactory.createText(txtTimer, txtTimer.length() + 15, FontLoader.getFont("font60.fnt"), background, 0);
		timeText.setPosition(cardCenterX - timeText.getWidth() * 0.5F, card.getY() + card.getHeight() + 18 * RGame.SCALE_FACTOR);

		upgradeButton = setExtraButton(EntityFactory.createButton("b_upgrade", "b_upgrade_hold", background, this, this));
		upgradeButton.setPosition(background.getWidth() - upgradeButton.getWidth() - 49 * RGame.SCALE_FACTOR, background.getHeight() - 72
				* RGame.SCALE_FACTOR - upgradeButton.getHeight());

		costWidget = IconLabel.createFromText("i_coin2.png", font50, 0, 3 * RGame.SCALE_FACTOR, background);

		noteBackground = EntityFactory.createSprite("bg_note", background);
		// The note strip spans the popup's full width so the centering in bindWeapon uses its
		// whole width.
		noteBackground.setWidth(background.getWidth());
		noteBackground.setY(251 * RGame.SCALE_FACTOR);

		String txtLimit = RES.upgrade_weapon_limited_rank;
		// Leaves 10 extra characters for the rank number.
		limitText = EntityFactory.createText(txtLimit, (txtLimit.length() + 10), font50, noteBackground, 0);
		limitText.setY(17 * RGame.SCALE_FACTOR);

		noteText = EntityFactory.createText(RES.note, FontLoader.getFont("font70.fnt"), noteBackground, 0);
		noteText.setY(9 * RGame.SCALE_FACTOR);
	}

	public UpgradeWeaponScene setWeapon(com.zensarel.game.zombieage3.data.Bike weapon) {
		return bindWeapon(weapon, false);
	}

	@Override
	public void clearChildScene() {
		// Rebinding when a child such as NotEnoughDialog is cleared updates the cost color and
		// button state after coins change.
		if (weapon != null) {
			bindWeapon(weapon, false);
		}

		super.clearChildScene();
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = super.buildMapping();

		// The first cell of the first row is bound to the controller BACK key.
		mapping.getRow(0).getCell(0).setKey(KeyCode.BACK);
		return mapping;
	}
}
