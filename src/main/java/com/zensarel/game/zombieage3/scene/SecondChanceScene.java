/*
 * Popup offering a revive for watching a video ad. prepareRevive fills the reward row with a
 * revive goal set for the player's level and mission type, and wires the watch button to show an
 * ad whose completion hands those rewards to the garage. Cancelling through back tells the garage
 * the revive was declined for that player. Both buttons stay hidden and disabled except between
 * onShown and onHidden, which also gates back.
 */
package com.zensarel.game.zombieage3.scene;

import reward.RewardLogic;
import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.RewardRow;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.data.Mission;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class SecondChanceScene extends PopupScene
{
	/**
	 * Reward row for the current revive goal set; it is recentered for each offer.
	 */
	private RewardRow questView;
	private ActionButton watchButton;
	/**
	 * Player index reported to the garage on cancel.
	 */
	private int playerIndex;

	public SecondChanceScene()
	{
		super(98, false, RGame.SCALE_FACTOR * 576, "Second Chance", RES.save_ass_title.length() + 20);
	}

	/**
	 * Aligns the popup to the camera's top-left before showing, so it appears on screen wherever
	 * the camera has moved.
	 */
	@Override
	public void show(boolean animated, Callback<Void> finishHandler)
	{
		// ---------- FIX CAMERA:
		Camera camera = RGame.getContext().getCamera();
		float newX = camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f;
		float newY = camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f;
		setPosition(newX, newY);
		// -----------
		
		super.show(animated, finishHandler);
	}

	/**
	 * Only the close button is handled here; the watch button gets its own listener in
	 * prepareRevive.
	 */
	@Override
	public void onClick(UiButton button)
	{
		if(button == closeButton)
		{
			back();
		}
	}

	@Override
	public void onShown()
	{
		// Enables both buttons only once shown; before this, back() ignores requests because the
		// close button is disabled.
		super.onShown();
		closeButton.setVisible(true);
		closeButton.setEnabled(true);

		watchButton.setVisible(true);
		watchButton.setEnabled(true);
	}

	@Override
	public void onHidden()
	{
		// ---------- FIX CAMERA:
		Camera camera = RGame.getContext().getCamera();
		float newX = camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f;
		float newY = camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f;
		// Re-aligns to the camera on hide and disables the buttons again.
		setPosition(newX, newY);
		// -----------
		
		super.onHidden();
		closeButton.setVisible(false);
		closeButton.setEnabled(false);

		watchButton.setVisible(false);
		watchButton.setEnabled(false);
	}

	@Override
	protected void initUi()
	{

		final Font fnt = FontLoader.getFont("font60.fnt");

		titleText.setZIndex(1);
		closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png", background, this, this);

		watchButton = setExtraButton(EntityFactory.createButton("b_watch.png", "b_watch_hold.png", background, this, this));
		// The buttons sit side by side, 6 scaled units either side of the center, with their
		// centers 30 units above the bottom.
		watchButton.setPosition(background.getWidth() / 2 + 6 * RGame.SCALE_FACTOR, background.getHeight() - 30 * RGame.SCALE_FACTOR - watchButton.getHeight() * 0.5f);
		closeButton.setPosition(background.getWidth() / 2 - 6 * RGame.SCALE_FACTOR - closeButton.getWidth(), background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight() * 0.5f);

		closeButton.setVisible(false);
		closeButton.setEnabled(false);

		watchButton.setVisible(false);
		watchButton.setEnabled(false);

		Text tReview = EntityFactory.createText("Watch a short video to revive for free", 150, fnt, background, 0, new TextOptions(HorizontalAlign.CENTER));
		tReview.setY(210 * RGame.SCALE_FACTOR);

		EntityFactory.centerX(background.getWidth() * 0.5f, titleText, tReview);

		setOnSceneTouchListener(null);

		questView = new RewardRow(this);
		background.attachChild(questView);

		float width = questView.getWidth();
		// The full row width is centered initially; prepareRevive recenters the row for its goals.
		float x = (background.getWidth() - width) * 0.5f;
		float y = 67 * RGame.SCALE_FACTOR;
		questView.setPosition(x, y);

		background.sortChildren(true);
	}
	
	public void giveReviveReward(Array<QuestReward> rewards, int currencyType)
	{
		// Closes through super.back(), so the cancel report in this class's back() is skipped,
		// then hands the rewards to the garage.
		super.back();

		SceneManager.getScene(GarageScene.class).giveRewards(rewards, currencyType);
	}

	public SecondChanceScene prepareRevive(final int player)
	{
		this.playerIndex = player;

		// A fresh goal set is built for each call; the method returns this for chaining.
		final GoalSet goalSet = GoalSet.create(0);
		RewardLogic.applyQuestRewards(goalSet, GameData.getInstance().getLevel(),
				Mission.isRacingType(GameProgress.getInstance().getCurrentMission().getType()));

		questView.getScrollView().setEnabled(false);
		questView.getScrollView().setEnabled(true);
		questView.setVisible(true);

		questView.setQuest(goalSet);

		// Recentered using the row width for the count of completed goals.
		float x = (background.getWidth() - questView.getRowWidth(goalSet.countCompleted())) * 0.5f;
		float y = questView.getY();
		questView.setPosition(x, y);

		watchButton.setListener(new UiButton.ButtonListener()
		{
			@Override
			public void onClick(UiButton button)
			{
				AdManager adManager = AdManager.getInstance();

				// Without a loaded ad nothing is shown, but the revive event is still logged.
				if(adManager.hasLoadedAd())
				{
					final Array<QuestReward> rewards = goalSet.getGoals();				
					// The completion callback and quest state are static on AdManager and are set
					// before showInterstitial; completion gives the rewards with currency type 0.
					AdManager.adQuality = new settings.AdSettings.AdCallback()
					{
						@Override
						public void onComplete(final Object dummy)
						{
							giveReviveReward(rewards, 0);	
							
							Analytics.logVideoReward();
						}
					};

					AdManager.questState = QuestReward.createRevive(0, 1).setLabel("revive");
					adManager.showInterstitial(null);
				}
				
				Analytics.logEvent("revive");
			}
		});
		
		Analytics.logReviveOffer();
		
		return this;
	}
	
	@Override
	public void back()
	{
		// Ignored while the close button is disabled, which is outside onShown to onHidden;
		// otherwise closes and reports the cancel to the garage with false.
		if(closeButton.isEnabled())
		{
			super.back();
			SceneManager.getScene(GarageScene.class).onReviveCancelled(playerIndex, false);
		}		
	}
	
	@Override
	public ControllerMapping buildMapping()
	{
		// Adds the watch button to the parent's controller mapping.
		ControllerMapping mapping = super.buildMapping();
		mapping.addControl(watchButton);
		
		return mapping;
	}
}
