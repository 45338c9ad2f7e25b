/*
 * Popup that presents one hero for promotion or unlocking. setData2 fills a character card, a hero
 * panel, the ability list and the title from a Building, and picks the action button's textures.
 * When the hero is both unlockable and claimable, the action button plays an interstitial ad whose
 * completion callback grants the hero and closes the popup. For any other hero the button closes
 * the popup and opens HeroScene on that hero. show recenters the background on the camera before
 * handing off to the base class.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.card.CharacterCard2;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CardPanel;
import com.zensarel.game.zombieage3.gui.SkillHubInfo;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.sprite.CoinRewardSprite;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.RES;

import settings.AdSettings.AdCallback;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class HeroPromotionScene extends PopupScene {
	private CardPanel heroPanel;

	private ActionButton promoteButton;

	private Building hero;

	private SkillHubInfo abilityList;

	public HeroPromotionScene() {
		super(72);
	}

	@Override
	public void show(boolean pAnimated, Callback<Void> pOnComplete) {
		// Widens the clip area to the full camera width when one exists.
		if (clipRectangle != null) {
			clipRectangle.setWidth(RGame.CAMERA_WIDTH);
		}
		RGame.getContext().getCamera();

		// Centers the background on screen: a 600 by 400 background on a 1280 by 720 camera goes
		// to (340, 160).
		background.setPosition(RGame.CAMERA_HALF_WIDTH - background.getWidth() / 2, RGame.CAMERA_HALF_HEIGHT - background.getHeight() / 2);

		super.show(pAnimated, pOnComplete);
	}

	@Override
	public void onClick(UiButton button) {
		if (button == closeButton) {
			back();
		} else if (button == promoteButton) {
			if (hero.isUnlockable() && hero.isClaimable()) {
				// Without a loaded ad nothing is unlocked, but the unlock event below is still
				// logged.
				if (AdManager.getInstance().hasLoadedAd()) {
					// Both static AdManager fields are assigned before showInterstitial() is
					// called. The reward callback gives the hero, uses up its claim and closes this popup.
					AdManager.adQuality = new AdCallback() {

						@Override
						public void onComplete(Object pTag) {
							hero.setOwned();
							hero.setUnlocked(false);
							back();
						}
					};
					AdManager.questState = QuestReward.createTypeTwelve(0, 1).setLabel("unlock");

					AdManager.getInstance().showInterstitial(null);
				}
				Analytics.logEvent("unlock");
			} else {
				// This popup is closed first; then HeroScene is set to return to scene 17 and is
				// opened as a popup.
				back();
				HeroScene scene = SceneManager.getScene(HeroScene.class);
				scene.setBackScene(17);
				if (hero != null)
					scene.setHero(hero, true);

				SceneManager.showPopup(scene);
			}
		}
	}

	@Override
	protected void initUi() {
		Font font80 = FontLoader.getFont("font80.fnt");
		Font font50 = FontLoader.getFont("font50.fnt");

		background = createBackground();
		// On small screens the background shrinks to 95 percent.
		if (RGame.getContext().getGameRef().isSmallScreen()) {
			background.setScale(0.95f);
		}
		closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png", background, this, this);

		promoteButton = setExtraButton(EntityFactory.createButton("b_checkit.png", "b_checkit_hold.png", background, this, this));
		promoteButton.setPosition(background.getWidth() / 2 + RGame.SCALE_FACTOR * 6, background.getHeight() - RGame.SCALE_FACTOR * 30 - promoteButton.getHeight() * 0.5f);

		closeButton.setPosition(background.getWidth() / 2 - RGame.SCALE_FACTOR * 6 - closeButton.getWidth(),
				background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * 0.5f);

		// The title is created empty and filled in setData2.
		titleText = EntityFactory.createText("", RES.title_new_unlocked.length() + 50, font80, background, 0);
		titleText.setY(RGame.SCALE_FACTOR * 12);

		this.heroPanel = new CardPanel();
		IEntity panelArea = heroPanel.getRoot();
		background.attachChild(panelArea);
		CharacterCard2 card = heroPanel.getCard();
		background.attachChild(card);

		card.setPosition(RGame.SCALE_FACTOR * 60, RGame.SCALE_FACTOR * 85);
		// The panel sits 99 scaled units right of the card's right edge and 5 below its top; the
		// ability label and list are placed relative to it.
		panelArea.setPosition(card.getX() + card.getWidth() + RGame.SCALE_FACTOR * 99, card.getY() + RGame.SCALE_FACTOR * 5);

		// Ability
		Text abilityTxt = EntityFactory.createText(RES.hero_abilities, font50, background, 0);
		// Right-aligns the ability label so it ends 10 scaled units left of the panel.
		abilityTxt.setX(panelArea.getX() - abilityTxt.getWidth() - RGame.SCALE_FACTOR * 10);
		abilityTxt.setY(RGame.SCALE_FACTOR * 215);

		abilityList = new SkillHubInfo(3, this);
		background.attachChild(abilityList);
	}

	public HeroPromotionScene setData2(Building hero) {
		Logger.log("HeroPromotionScene::setData() promote hero", hero.getId(), hero.getName());
		this.hero = hero;

		// The card shows the hero currently selected in GameData, while the panel below shows the
		// hero being promoted.
		heroPanel.getCard().setCharacter(Building.getById(GameData.getInstance().getSelectedHero()));

		heroPanel.setHero(this.hero, false);

		// Claimable heroes get the claim textures; onClick takes the ad path only when the hero is
		// also unlockable.
		if (this.hero.isClaimable()) {
			promoteButton.setTextures(TextureLoader.getRegion("b_claim2"), TextureLoader.getRegion("b_claim2_hold"));
		} else {
			promoteButton.setTextures(TextureLoader.getRegion("b_checkit"), TextureLoader.getRegion("b_checkit_hold"));
		}

		// Ability
		Array rewards = this.hero.getSkills();
		// The ability list is shown only when the hero has skills, and it shows them at the hero's
		// current level.
		if (rewards.size > 0) {
			abilityList.setVisible(true);
			abilityList.setPosition(heroPanel.getRoot().getX() - RGame.SCALE_FACTOR * 15, RGame.SCALE_FACTOR * 200);
			abilityList.showSkills(rewards, this.hero.getLevel());
		} else {
			abilityList.setVisible(false);
		}

		TextUtils.setFormattedText(titleText, RES.title_new_unlocked, this.hero.getName(), this.hero.getSubtitle());
		EntityFactory.centerX(background.getWidth() * 0.5f, titleText);

		return this;
	}

	@Override
	public void back() {
		// Back requests are ignored while the close button is disabled.
		if (!closeButton.isEnabled()) {
			return;
		}
		CoinRewardSprite.clampLastShowTime();
		super.back();
	}
}
