/*
 * Builds the skill tab's content: a title, an abilities label, a row of five skill slots below it,
 * and a train button near the right panel. showSkill fills these for one hero and remembers that
 * hero. The train button opens HeroTrainScene as a child scene for the remembered hero. When the
 * child scene is cleared, the same hero is shown again, so a level gained there appears at once.
 * The controller mapping adds one group with the train and back buttons to the inherited mapping.
 */
package com.zensarel.game.zombieage3.scene;

import static com.zensarel.game.fw.activity.RGame.CAMERA_HEIGHT;
import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.SkillHubInfo;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;

/**
 * Skill tab of the shop, scene id 86: the abilities of a hero, lit once its level reaches them;
 * tapping one tells what it does. Train opens HeroTrainScene, where levels are gained.
 */
public class SkillsScene extends ShopScene {
	/**
	 * The number of slots the skill row is built with.
	 */
	private static final int SLOTS = 5;

	private SkillHubInfo skillRow;

	private Text titleText;

	private ActionButton trainButton;

	/**
	 * The last hero passed to showSkill. It is null until then, which clearChildScene checks for.
	 */
	private Building hero;

	public SkillsScene() {
		super(86);
	}

	@Override
	protected void buildContent() {
		titleText = createTitleText();
		Text label = EntityFactory.createText(RES.hero_abilities, FontLoader.getFont("font60.fnt"), this);
		label.setPosition(40 * SCALE_FACTOR, 150 * SCALE_FACTOR);
		skillRow = new SkillHubInfo(SLOTS, this);
		attachChild(skillRow);
		// The row is aligned to the label's left edge and placed 150 scaled units below the
		// label's bottom.
		skillRow.setPosition(label.getX(), label.getY() + label.getHeight() + 150 * SCALE_FACTOR);
		trainButton = EntityFactory.createButton("b_train", "b_train_hold", this, this, this);
		trainButton.setPosition(rightPanelX + 240 * SCALE_FACTOR, CAMERA_HEIGHT - 30 * SCALE_FACTOR - trainButton.getHeight() * 0.5f);
	}

	/**
	 * Shows the abilities of hero. animate is taken for the tab switch and has no effect here.
	 */
	public SkillsScene showSkill(Building hero, boolean animate) {
		this.hero = hero;
		TextUtils.setFormattedText(titleText, RES.promotion_hero_popup_header, hero.getName(), hero.getLevel());
		// The title is placed again after each fill, because its width changes with the hero's
		// name and level.
		clampToRightEdge(titleText);
		keepInsideRight(titleText);
		// The level is given along with the skills, so each slot can tell whether the hero has
		// reached it.
		skillRow.showSkills(hero.getSkills(), hero.getLevel());
		// Training is only offered for an owned hero not yet maxed; otherwise the button is
		// disabled.
		trainButton.setEnabled(hero.isOwned() && !hero.isMaxed());
		return this;
	}

	@Override
	public void onClick(UiButton button) {
		if (button == trainButton) {
			SceneManager.getScene(HeroTrainScene.class).setHero(hero).showOn(this);
		} else {
			// Any other button, such as a tab, goes to the inherited handling.
			super.onClick(button);
		}
	}

	@Override
	public void clearChildScene() {
		// A training may have lit another ability.
		super.clearChildScene();
		// This guards a child scene being cleared before any hero was shown.
		if (hero != null) {
			showSkill(hero, false);
		}
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = super.buildMapping();
		mapping.addGroup(MappingFactory.create().add(MappingBuilder.create().add(MappingUtils.of(trainButton))
				.add(MappingUtils.of(backButton))));
		return mapping;
	}
}
