/*
 * Builds a popup with a cancel button on the left, a check button on the right, a title, and a
 * GunInfoPanel with its hero card beside it. setGunData needs initUi to have run first, since it
 * fills the panel and title made there. It also stores the gun, which the check button later hands
 * to the weapon shop. Check closes the popup, sets the shop's back scene to 17, suggests the gun
 * and then shows the shop.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.card.CharacterCard2;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.gui.GunInfoPanel;
import com.zensarel.game.zombieage3.utils.RES;

/**
 * Popup announcing a newly unlocked gun, scene id 74: the selected hero holding it and its stats.
 * "Check it" opens the gun shop on that gun.
 */
public class NewGunScene extends PopupScene {
	private GunInfoPanel gunPanel;

	private UiButton checkButton;

	/**
	 * Set by setGunData so that the check button can pass the same gun to the shop.
	 */
	private Gun gun;

	public NewGunScene() {
		super(74);
	}

	@Override
	public void onClick(UiButton button) {
		if (button == closeButton) {
			back();
		} else if (button == checkButton) {
			// The popup is closed before the shop is fetched and shown.
			back();
			ShopWeaponScene shop = SceneManager.getScene(ShopWeaponScene.class);
			shop.setBackScene(17);
			shop.suggestGun(gun, true);
			SceneManager.showScene(shop);
		}
	}

	@Override
	protected void initUi() {
		background = createBackground();
		closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png", background, this, this);
		checkButton = setExtraButton(EntityFactory.createButton("b_checkit.png", "b_checkit_hold.png", background, this, this));
		// The check button's left edge sits 6 scaled units right of centre, and its centre sits 30
		// scaled units above the bottom. For example, a 600-wide background at scale 1 puts it at
		// x 306, and the cancel button mirrors it, so a 120-wide cancel button lands at x 174.
		checkButton.setPosition(background.getWidth() / 2 + RGame.SCALE_FACTOR * 6, background.getHeight() - RGame.SCALE_FACTOR * 30 - checkButton.getHeight() * 0.5f);
		closeButton.setPosition(background.getWidth() / 2 - RGame.SCALE_FACTOR * 6 - closeButton.getWidth(), checkButton.getY());

		// The text starts empty, with room for the template's length plus 50, so the formatted gun
		// name fits when setGunData fills it.
		titleText = EntityFactory.createText("", RES.title_new_unlocked.length() + 50, FontLoader.getFont("font80.fnt"), background, 0);
		titleText.setY(RGame.SCALE_FACTOR * 12);

		gunPanel = new GunInfoPanel();
		background.attachChild(gunPanel.getRoot());
		CharacterCard2 card = gunPanel.getCard();
		background.attachChild(card);
		card.setPosition(RGame.SCALE_FACTOR * 60, RGame.SCALE_FACTOR * 85);
		// The panel goes 99 scaled units right of the card's right edge and 21 units below the
		// card's top.
		gunPanel.getRoot().setPosition(card.getX() + card.getWidth() + RGame.SCALE_FACTOR * 99, card.getY() + RGame.SCALE_FACTOR * 21);
	}

	/**
	 * Shows gun; returns this for chaining.
	 */
	public NewGunScene setGunData(Gun gun) {
		this.gun = gun;
		// The card shows the currently selected hero, looked up by id, whatever gun is passed.
		gunPanel.getCard().setCharacter(Building.getById(GameData.getInstance().getSelectedHero()));
		gunPanel.setGun(gun, 0, false);
		TextUtils.setFormattedText(titleText, RES.title_new_unlocked, gun.getName(), "");
		// The title is centred again after each fill, because its width changes with the gun name.
		EntityFactory.centerX(background.getWidth() * 0.5f, titleText);
		return this;
	}
}
