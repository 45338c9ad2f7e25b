/*
 * Browses the heroes of Building.getAll() one at a time. setHero is the single place that redraws
 * the portrait, name, level, price, rank note and button states, and each action calls it again
 * afterwards. The first show picks the selected hero, and the arrows step through the list. The
 * action button selects an owned hero or hires one. Train and outfit open child scenes, and
 * clearChildScene redraws the hero when they close. buildMapping puts the five hero buttons in one
 * controller group and the back button in another.
 */
package com.zensarel.game.zombieage3.scene;

import static com.zensarel.game.fw.activity.RGame.CAMERA_HEIGHT;
import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.pool.TutorialOverlay;
import com.zensarel.game.zombieage3.shader.GrayShader;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.text.Text;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.util.call.Callback;

/**
 * Hero tab of the shop, scene id 50: one hero at a time, its portrait, name and level, browsed
 * with the arrows. A hero the player's rank reaches is hired for coins; an owned hero is taken into the
 * missions with select, trained (HeroTrainScene) and dressed (SkinSelectScene2).
 */
public class HeroScene extends ShopScene {

	/**
	 * Portrait whose texture is swapped for each hero and drawn grey while the hero is not owned.
	 */
	private AvatarSprite avatar;

	private Text nameText;

	/**
	 * Required-rank line, visible only for a hero that is neither owned nor unlocked.
	 */
	private Text noteText;

	/**
	 * Coin price placed just above the action button, shown only for heroes not owned.
	 */
	private IconLabel priceLabel;

	private ActionButton previousButton;

	private ActionButton nextButton;

	/**
	 * Hire, select or selected button; setHero swaps its textures.
	 */
	private ActionButton actionButton;

	private ActionButton trainButton;

	private ActionButton outfitButton;

	/**
	 * Null until the first show, which then loads the selected hero.
	 */
	private Building hero;

	public HeroScene() {
		super(50);
	}

	@Override
	protected void buildContent() {
		avatar = EntityFactory.createSprite("mc1_avatar_owned.png", this, 120 * SCALE_FACTOR, 130 * SCALE_FACTOR);
		nameText = createTitleText();
		// Capacity is the rank template's length plus 10 characters.
		noteText = EntityFactory.createText("", RES.required_rank.length() + 10, FontLoader.getFont("font50.fnt"), this);
		priceLabel = IconLabel.createFromText("i_coin2.png", FontLoader.getFont("font50.fnt"), 0, SCALE_FACTOR * 3, this);

		previousButton = EntityFactory.createButton("b_previous", "b_previous_hold", this, this, this);
		// Vertically centred on the portrait; the next button shares this height.
		previousButton.setPosition(20 * SCALE_FACTOR, avatar.getY() + (avatar.getHeight() - previousButton.getHeight()) / 2);
		nextButton = EntityFactory.createButton("b_next", "b_next_hold", this, this, this);
		nextButton.setPosition(avatar.getX() + avatar.getWidth() + 10 * SCALE_FACTOR, previousButton.getY());

		outfitButton = EntityFactory.createButton("b_outfit", "b_outfit_hold", this, this, this);
		trainButton = EntityFactory.createButton("b_train", "b_train_hold", this, this, this);
		actionButton = EntityFactory.createButton("b_hire", "b_hire_hold", this, this, this);
		// The action, train and outfit buttons share one row near the bottom, laid left to right
		// 12 scaled units apart, starting 120 scaled units past rightPanelX.
		float y = CAMERA_HEIGHT - 30 * SCALE_FACTOR - actionButton.getHeight() * 0.5f;
		actionButton.setPosition(rightPanelX + 120 * SCALE_FACTOR, y);
		trainButton.setPosition(actionButton.getX() + actionButton.getWidth() + 12 * SCALE_FACTOR, y);
		outfitButton.setPosition(trainButton.getX() + trainButton.getWidth() + 12 * SCALE_FACTOR, y);
	}

	/**
	 * Shows the hero (animate: its portrait pops in) and the buttons that apply to it. Returns this
	 * for chaining.
	 */
	public HeroScene setHero(Building hero, boolean animate) {
		this.hero = hero;
		boolean selected = hero.getId() == GameData.getInstance().getSelectedHero();
		// Ids are zero-based while file names start at 1, so hero id 0 uses mc1_avatar_owned.png.
		avatar.setRegion(TextureLoader.getRegion("mc" + (hero.getId() + 1) + "_avatar_owned.png"));
		// A hero not hired yet is drawn in grey.
		avatar.setShaderProgram(hero.isOwned() ? PositionColorTextureCoordinatesShaderProgram.getInstance() : GrayShader.getInstance());
		if (animate) {
			// The portrait grows from 0.8 to full size over a quarter second.
			avatar.registerEntityModifier(new ScaleModifier(0.25f, 0.8f, 1));
		}

		TextUtils.setFormattedText(nameText, RES.promotion_hero_popup_header, hero.getName(), hero.getLevel());
		clampToRightEdge(nameText);
		keepInsideRight(nameText);

		Array<Building> heroes = Building.getAll();
		// Heroes are found by identity. On the first hero previous is off; on the last, for
		// example index 2 of 3, next is off.
		previousButton.setEnabled(heroes.indexOf(hero, true) > 0);
		nextButton.setEnabled(heroes.indexOf(hero, true) < heroes.size - 1);

		boolean owned = hero.isOwned();
		// An owned, selected hero shows b_selected both normal and pressed. An owned, unselected
		// hero shows select. Any other hero shows hire.
		actionButton.setTextures(TextureLoader.getRegion(owned ? (selected ? "b_selected" : "b_select") : "b_hire"),
				TextureLoader.getRegion(owned ? (selected ? "b_selected" : "b_select_hold") : "b_hire_hold"));
		// An owned hero can be picked only when it is not already selected. An unowned hero can be
		// hired only once unlocked.
		actionButton.setEnabled(owned ? !selected : hero.isUnlocked());
		trainButton.setVisible(owned);
		// Training is disabled once the hero is maxed.
		trainButton.setEnabled(owned && !hero.isMaxed());
		outfitButton.setVisible(owned);
		outfitButton.setEnabled(owned);

		priceLabel.setVisible(!owned);
		priceLabel.setTextAndColor(hero.getPurchaseCost(), IconLabel.colorIfGreater(hero.getPurchaseCost(), GameData.getInstance().getCoins()));
		// The price is centred over the action button, with its bottom at the button's top; the
		// rank note then stacks directly above the price.
		priceLabel.setPosition(actionButton.getX() + (actionButton.getWidth() - priceLabel.getWidth()) * 0.5f,
				actionButton.getY() - priceLabel.getHeight());

		noteText.setVisible(!owned && !hero.isUnlocked());
		TextUtils.setFormattedText(noteText, RES.required_rank, hero.getRequiredRank());
		noteText.setPosition(priceLabel.getX(), priceLabel.getY() - noteText.getHeight());
		return this;
	}

	@Override
	public void show(boolean animated, Callback<Void> callback) {
		// Only the first show picks the selected hero; later shows keep the hero last browsed.
		if (hero == null) {
			setHero(Building.getById(GameData.getInstance().getSelectedHero()), false);
		}
		super.show(animated, callback);
	}

	@Override
	public void onClick(UiButton button) {
		Array<Building> heroes = Building.getAll();
		if (button == previousButton || button == nextButton) {
			// Steps one place in the list; the arrows are disabled at the ends, so the index stays
			// in range.
			setHero(heroes.get(heroes.indexOf(hero, true) + (button == nextButton ? 1 : -1)), true);
		} else if (button == actionButton) {
			if (hero.isOwned()) {
				GameData.getInstance().setSelectedHero(hero.getId());
				// Redrawing turns the button into the disabled selected state.
				setHero(hero, false);
			} else {
				hire();
			}
		} else if (button == trainButton) {
			SceneManager.getScene(HeroTrainScene.class).setHero(hero).showOn(this);
		} else if (button == outfitButton) {
			SceneManager.getScene(SkinSelectScene2.class).bindPlayer(hero).showOn(this);
		} else {
			super.onClick(button);
		}
	}

	/**
	 * Hires the shown hero for its price in coins, less its running offer, which then ends; a
	 * shortage is offered for cash first.
	 */
	private void hire() {
		int cost = hero.getPurchaseCost();
		// Example: a cost of 500 with 320 coins leaves 180 missing. The dialog offers those 180,
		// and its callback runs hire() again, which re-checks the coins before buying.
		int missing = cost - GameData.getInstance().getCoins();
		if (missing > 0) {
			SceneManager.getScene(NotEnoughDialog.class).showShortage(missing, 0, new Callback<Integer>() {

				@Override
				public void onCallback(Integer id) {
					hire();
				}
			}).showOn(this, false, null);
			return;
		}
		// Coins are taken before ownership is set. The hero's running offer then ends, since it
		// has been used.
		GameData.getInstance().addCoins(-cost);
		hero.setOwned();
		hero.getOffer().finish();
		setHero(hero, true);
	}

	/**
	 * The last step of the hero tutorial: the pointer shows the back button, to return to the map.
	 */
	public void showIntro() {
		// The hint box sits 10 scaled units right of the back button, with the pointer vertically
		// centred on it.
		TutorialOverlay.getInstance().showHintBox(true, 0, true, backButton.getWidth() + SCALE_FACTOR * 10,
				backButton.getHeight() / 2 - TutorialOverlay.getInstance().getPointerHeight() / 2, backButton);
		// Controller focus moves to the back button as well, so a gamepad follows the hint.
		MappingManager.getInstance().getMapping(getSceneId()).focus(backButton);
	}

	@Override
	public void clearChildScene() {
		// Training, outfits and payments change the hero, so it is shown again when one closes.
		super.clearChildScene();
		// Guards a child scene closing before any hero was shown.
		if (hero != null) {
			setHero(hero, false);
		}
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = super.buildMapping();
		mapping.addGroup(MappingFactory.create().add(MappingBuilder.create()
				.add(MappingUtils.of(previousButton))
				.add(MappingUtils.of(nextButton))
				.add(MappingUtils.of(actionButton))
				.add(MappingUtils.of(trainButton))
				.add(MappingUtils.of(outfitButton))));
		// The back button is a separate controller group from the hero buttons.
		mapping.addGroup(MappingFactory.create().add(MappingBuilder.create().add(MappingUtils.of(backButton))));
		return mapping;
	}
}
