/*
 * Shows one bike at a time, its card on the left and stats on the right. setBike fills the panel
 * and sets which buttons show and work; show falls back to bike 0 when none is set. The arrows
 * step the bike id by one, and clearChildScene shows the bike again after the upgrade popup
 * closes.
 */
package com.zensarel.game.zombieage3.scene;

import static com.zensarel.game.fw.activity.RGame.CAMERA_HEIGHT;
import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.data.Bike;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.BikeInfoDisplay;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

/**
 * Bike tab of the shop, scene id 21: one bike at a time with its card and stats, browsed with the
 * arrows. An owned bike is upgraded (UpgradeWeaponScene); another one comes with its bike pack,
 * which "get" shows in the combo bank (CardBankScene).
 */
public class BikeDetailScene extends ShopScene {

	private BikeInfoDisplay bikePanel;

	private Text nameText;

	private ActionButton previousButton;

	private ActionButton nextButton;

	private ActionButton upgradeButton;

	private ActionButton getButton;

	/**
	 * Null until setBike is first called.
	 */
	private Bike bike;

	public BikeDetailScene() {
		super(21);
	}

	@Override
	protected void buildContent() {
		bikePanel = new BikeInfoDisplay();
		attachChild(bikePanel.getCard());
		bikePanel.getCard().setPosition(120 * SCALE_FACTOR, 130 * SCALE_FACTOR);
		attachChild(bikePanel.getRoot());
		bikePanel.getRoot().setPosition(rightPanelX + 60 * SCALE_FACTOR, 142 * SCALE_FACTOR);
		nameText = createTitleText();

		previousButton = EntityFactory.createButton("b_previous", "b_previous_hold", this, this, this);
		// Centres the button on the card's height: with a card 200 tall and a button 60 tall it
		// sits 70 below the card's top.
		previousButton.setPosition(20 * SCALE_FACTOR, bikePanel.getCard().getY() + (bikePanel.getCard().getHeight() - previousButton.getHeight()) / 2);
		nextButton = EntityFactory.createButton("b_next", "b_next_hold", this, this, this);
		nextButton.setPosition(bikePanel.getCard().getX() + bikePanel.getCard().getWidth() + 10 * SCALE_FACTOR, previousButton.getY());

		upgradeButton = EntityFactory.createButton("b_upgrade", "b_upgrade_hold", this, this, this);
		getButton = EntityFactory.createButton("b_get", "b_get_hold", this, this, this);
		// Upgrade and get share one spot; setBike shows only one of them, since one needs an owned
		// bike and the other an unowned one.
		upgradeButton.setPosition(rightPanelX + 240 * SCALE_FACTOR, CAMERA_HEIGHT - 30 * SCALE_FACTOR - upgradeButton.getHeight() * 0.5f);
		getButton.setPosition(upgradeButton.getX(), upgradeButton.getY());
	}

	/**
	 * Shows the bike and the buttons that apply to it; animate runs the stat bars up.
	 * Returns this for chaining.
	 */
	public BikeDetailScene setBike(Bike bike, boolean animate) {
		this.bike = bike;
		bikePanel.setInfo2(bike, animate);
		// The card gets its frame only for the bike currently selected.
		bikePanel.getCard().setFrame(bike == GameData.getInstance().getBikeData().getSelectedBike());
		TextUtils.setFormattedText(nameText, RES.promotion_hero_popup_header, bike.getName(), bike.getLevel());
		clampToRightEdge(nameText);
		keepInsideRight(nameText);

		Array<Bike> bikes = GameData.getInstance().getBikeData().getBikes();
		// The arrows treat bike ids as running from 0 to size - 1: with 4 bikes, id 0 disables
		// previous and id 3 disables next.
		previousButton.setEnabled(bike.getId() > 0);
		nextButton.setEnabled(bike.getId() < bikes.size - 1);
		upgradeButton.setVisible(bike.isOwned());
		upgradeButton.setEnabled(bike.canUpgrade());
		getButton.setVisible(!bike.isOwned());
		// A bike not owned can only be got when it has a combo pack.
		getButton.setEnabled(!bike.isOwned() && bike.getComboPack() != null);
		return this;
	}

	@Override
	public void show(boolean animated, Callback<Void> callback) {
		// On first show no bike is set yet, so bike 0 is shown without animating the bars.
		if (bike == null) {
			setBike(GameData.getInstance().getBikeData().findBike(0), false);
		}
		super.show(animated, callback);
	}

	@Override
	public void onClick(UiButton button) {
		if (button == previousButton || button == nextButton) {
			// Stays within the bike list because the arrow at each end is disabled by setBike.
			setBike(GameData.getInstance().getBikeData().findBike(bike.getId() + (button == nextButton ? 1 : -1)), true);
		} else if (button == upgradeButton) {
			SceneManager.getScene(UpgradeWeaponScene.class).setWeapon(bike).showOn(this);
		} else if (button == getButton) {
			CardBankScene bank = SceneManager.getScene(CardBankScene.class);
			// The bank's back button returns here, to scene 21.
			bank.setBackScene(getSceneId());
			SceneManager.showScene(bank);
		} else {
			super.onClick(button);
		}
	}

	@Override
	public void clearChildScene() {
		// An upgrade changes the bike, so it is shown again when the popup closes.
		super.clearChildScene();
		// Skipped when the popup closes before any bike was set.
		if (bike != null) {
			setBike(bike, false);
		}
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = super.buildMapping();
		// Arrows and action buttons form one controller group, and the back button has a group of
		// its own.
		mapping.addGroup(MappingFactory.create().add(MappingBuilder.create()
				.add(MappingUtils.of(previousButton))
				.add(MappingUtils.of(nextButton))
				.add(MappingUtils.of(upgradeButton))
				.add(MappingUtils.of(getButton))));
		mapping.addGroup(MappingFactory.create().add(MappingBuilder.create().add(MappingUtils.of(backButton))));
		return mapping;
	}
}
