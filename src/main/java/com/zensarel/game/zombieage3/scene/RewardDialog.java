/*
 * Popup listing a quest's rewards in a RewardRow under a title and an action line, closed with an
 * okay button. configure sets the quest and texts and centres the row by how many rewards it
 * shows. When claiming is allowed, it also adds a claim button that shows an interstitial ad and
 * applies the quest's rewards when the ad callback completes. Controller left and right are
 * forwarded to the row's previous and next buttons.
 */
package com.zensarel.game.zombieage3.scene;

import settings.AdSettings;

import com.zensarel.game.controller.mapping.ControllerButtons;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.RewardRow;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class RewardDialog extends PopupScene {
	
	private RewardRow rewardView;
	private GoalSet quest;
	private Text titleText4;
	private ActionButton claimButton;
	
	public RewardDialog() {
		super(61, false, 576 * RGame.SCALE_FACTOR, RES.luckyslot_reward_header, 100);
	}

	@Override
	public void onClick(UiButton btn) {
		if (closeButton.getEntityModifierCount() > 0) {
			return; 
		}
		
		if(btn == closeButton) {
			back();
		}
		else if(btn == claimButton) {
			// Nothing is claimed when no ad is loaded, and the rank analytics event is logged
			// either way.
			if (AdManager.getInstance().hasLoadedAd()) {
				// The rewards are applied and the dialog closed only from onComplete of this
				// callback, not from the click itself.
				AdManager.adQuality = new AdSettings.AdCallback() {
					@Override
					public void onComplete(Object o) {
						GameData.getInstance().applyRewards(RewardDialog.this.quest.getGoals(), true);
						RewardDialog.this.back();
					}
				};
				AdManager.getInstance().showInterstitial(null);
				AdManager.questState = QuestReward.createTypeTwelve(0, 1).setLabel("rank");
			}
			Analytics.logEvent("rank");
		}
	}

	@Override
	public void onShown() {
		super.onShown();
		closeButton.setVisible(true);
		closeButton.setEnabled(true);
	}

	@Override
	public void onHidden() {
		super.onHidden();
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
	}

	@Override
	protected void initUi() {
		titleText4 = EntityFactory.createText("", 100, FontLoader.getFont("font50.fnt"),
				contentEntity, 0);
		titleText4.setY(65 * RGame.SCALE_FACTOR);

		// close button
		closeButton = EntityFactory.createButton("b_okay.png", "b_okay_hold.png", background, this, this);
		claimButton = setExtraButton(EntityFactory.createButton("b_claim2", "b_claim2_hold", background, this, this));
		claimButton.setVisible(false);
		
		EntityFactory.centerX(background.getWidth() * .5f, titleText4, closeButton);
		
		rewardView = new RewardRow(this);
		contentEntity.attachChild(rewardView);
		float sx = (background.getWidth() - rewardView.getWidth()) * .5f;
		float sy = 110 * RGame.SCALE_FACTOR;
		rewardView.setPosition(sx, sy);

		closeButton.setY(background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight() * .5f);

		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		
		// no scene touch
		setOnSceneTouchListener(null);
	}

	/**
	 * Plain reward display, with no level-up and no claim button.
	 */
	public RewardDialog showReward(GoalSet quest, String title, String action) {
		return configure(quest, title, action, false, false);
	}

	public RewardDialog configure(GoalSet quest, String title, String action, boolean levelup, boolean canClaim) {
		this.quest = quest;
		rewardView.bindQuest(quest, levelup);
		if (title != null) {
			setTitle(title);
		}
		if (action != null) {
			TextUtils.setText(titleText4, action);
		}

		int reward_count = quest.getRewardCount();
		
		// center fewer than three rewards
		if (reward_count < 3) {
			float origin_w = reward_count * rewardView.getWidth() / 3;
			float sx = (background.getWidth() - origin_w) * .5f;
			rewardView.setX(sx);
		}
		else {
			float sx = (background.getWidth() - rewardView.getWidth()) * .5f;
			rewardView.setX(sx);
		}
		
		// center title text
		float sx = background.getWidth() * .5f - titleText4.getWidth() * .5f;
		titleText4.setX(sx);
		
		// Claim mode swaps the okay textures for close ones and places the close and claim buttons
		// on either side of the centre, each 6 scaled units from it.
		if (canClaim) {
			claimButton.setVisible(true);
			closeButton.setTextures(TextureLoader.getRegion("b_close"), TextureLoader.getRegion("b_close_hold"));
			final float bottomMargin = 30 * RGame.SCALE_FACTOR;
			final float padding = 6 * RGame.SCALE_FACTOR;
			final float columnWidth = background.getWidth() * .5f;
			claimButton.setPosition(columnWidth + padding, background.getHeight() - bottomMargin - claimButton.getHeight() * .5f);
			closeButton.setPosition(columnWidth - padding - closeButton.getWidth(), background.getHeight() - bottomMargin - closeButton.getHeight() * .5f);
		}
		else {
			claimButton.setVisible(false);
			// The okay textures are set again because an earlier configure in claim mode may have
			// replaced them.
			closeButton.setTextures(TextureLoader.getRegion("b_okay"), TextureLoader.getRegion("b_okay_hold"));
			EntityFactory.centerX(background.getWidth() * .5f, titleText4, closeButton);
			closeButton.setY(background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight() * .5f);
		}
		return this;
	}
	
	@Override
	public void back() {
		// The close button is enabled only between onShown and onHidden, so back is ignored
		// outside that window.
		if(closeButton.isEnabled()) {
			super.back();
		}
	}
	
	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping contExtend = super.buildMapping();
		contExtend.bind(ControllerButtons.left(), new Callback<Boolean>() {
			
			@Override
			public void onCallback(Boolean t) {
				// Left presses the row's previous button as a touch would, but only if that button
				// exists, is enabled and has a listener.
				UiButton trigEx = rewardView.getPrevButton();
				if(trigEx!=null && trigEx.isEnabled() && trigEx.getListener() != null) {
					trigEx.getListener().onClick(trigEx);
				}
			}
		});
		contExtend.bind(ControllerButtons.right(), new Callback<Boolean>() {
			
			@Override
			public void onCallback(Boolean t) {
				UiButton trigEx = rewardView.getNextButton();
				if(trigEx!=null && trigEx.isEnabled() && trigEx.getListener() != null) {
					trigEx.getListener().onClick(trigEx);
				}
			}
		});
		return contExtend;
	}
}
