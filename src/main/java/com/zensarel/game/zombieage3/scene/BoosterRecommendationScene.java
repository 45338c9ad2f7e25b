/*
 * Popup in the garage that offers a head-start booster, backed by a rewarded ad. showQuest sets
 * item 13 up as the booster, builds a one-goal set for it, centres the reward row and gives the
 * use button a HeadStartCallback. When the ad completes, that listener reaches onQuestsRewarded,
 * which closes the popup and opens the item in the garage view. Both buttons are live only between
 * onShown and onHidden, and back checks the close button's enabled flag, so a call at any other
 * time does nothing.
 */
package com.zensarel.game.zombieage3.scene;

import reward.RewardLogic;
import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.actor.Constants;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameData2;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.RewardRow;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class BoosterRecommendationScene extends PopupScene
{
	private RewardRow boosterList;
	private ActionButton useButton;

	public BoosterRecommendationScene()
	{
		super(91, false, 576 * RGame.SCALE_FACTOR, "booster recommendation", RES.save_ass_title.length() + 20);
	}

	@Override
	public void show(boolean animate, Callback<Void> pCallback)
	{
		// The scene is moved so its top-left matches the camera's top-left, which keeps the popup
		// over the current view wherever the camera has panned.
		final Camera camera = RGame.getContext().getCamera();
		setPosition(camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f, camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);

		super.show(animate, pCallback);
	}

	@Override
	public void onClick(UiButton pButton)
	{
		if (pButton == closeButton)
		{
			back();
		}
	}

	@Override
	public void onShown()
	{
		super.onShown();

		closeButton.setVisible(true);
		closeButton.setEnabled(true);
		useButton.setVisible(true);
		useButton.setEnabled(true);
	}

	@Override
	public void onHidden()
	{
		final Camera camera = RGame.getContext().getCamera();
		setPosition(camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f, camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);
		super.onHidden();
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		useButton.setVisible(false);
		useButton.setEnabled(false);
	}

	@Override
	protected void initUi()
	{
		Font contentFont = FontLoader.getFont("font60.fnt");

		titleText.setZIndex(1);
		closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png", background, this, this);
		useButton = setExtraButton(EntityFactory.createButton("b_use.png", "b_use_hold.png", background, this, this));
		useButton.setPosition(background.getWidth() / 2f + 6 * RGame.SCALE_FACTOR, background.getHeight() - 30 * RGame.SCALE_FACTOR - useButton.getHeight() * 0.5f);
		closeButton.setPosition(background.getWidth() / 2f - 6 * RGame.SCALE_FACTOR - closeButton.getWidth(), background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight() * 0.5f);

		// Hidden and disabled until onShown, so neither button can be pressed while the popup is
		// still appearing.
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		useButton.setVisible(false);
		useButton.setEnabled(false);

		Text content = EntityFactory.createText("wanna get a head start? try this one", 150, contentFont, background, 0, new TextOptions(HorizontalAlign.CENTER));
		content.setY(201 * RGame.SCALE_FACTOR);

		EntityFactory.centerX(background.getWidth() * 0.5f, titleText, content);

		// Clears the scene's touch listener, so touches on the scene itself are not handled here.
		setOnSceneTouchListener(null);

		boosterList = new RewardRow(this);
		background.attachChild(boosterList);
		// This first centring uses the row's empty width; showQuest centres it again once goals
		// are set.
		float x = (background.getWidth() - boosterList.getWidth()) * 0.5f;
		float y = 80 * RGame.SCALE_FACTOR;
		boosterList.setPosition(x, y);

		background.sortChildren(true);
	}

	public BoosterRecommendationScene showQuest()
	{
		GameData2 gameData = GameData.getInstance().getItemCatalog();

		// The boost's duration in seconds, used below as the divisor for the rate.
		final float cardleft = Constants.baseTime + Constants.extraTime;
		int tier = RewardLogic.selectByTier(0);
		// The tier's scaled amount is spread over the boost's time (base plus extra, 30 s): its
		// consume and refill rate. If scaleAmount gave 240, the rate would be 8.
		float amount = RewardLogic.scaleAmount(tier) / cardleft;
		// Item 13's capacity is set to the tier, and its consume and refill rates are both set to
		// the rate above.
		gameData.getItem(13).setCapacity(tier).setConsumeRate(amount).setRefillRate(amount);

		GoalSet goalSet = GoalSet.create(0);
		goalSet.addGoal2(13, 1);

		boosterList.getScrollView().setScrollEnabled(true);
		boosterList.getScrollView().setScrollEnabled(false);
		boosterList.setVisible(true);
		boosterList.setQuest(goalSet);

		// The row is re-centred on the width of its completed goals, so the visible rewards sit in
		// the middle of the popup.
		float x = (background.getWidth() - boosterList.getRowWidth(goalSet.countCompleted())) * 0.5f;
		float y = boosterList.getY();
		boosterList.setPosition(x, y);
		// A new listener is attached on each call, so the button always acts on the latest goal
		// set.
		useButton.setListener(new HeadStartCallback(this, goalSet));
		return this;
	}

	public void onQuestsRewarded(Array<QuestReward> rewards)
	{
		final GarageScene ga = SceneManager.getScene(GarageScene.class);
		// The flag is set before back(), and back() then calls refreshAll on this same garage
		// scene.
		ga.getGarageState().pendingRefresh = true;
		back();
		GameData2 gameData = GameData.getInstance().getItemCatalog();
		ga.getGarageView().showItem(gameData.getItem(13), true);
	}

	@Override
	public void back()
	{
		if (closeButton.isEnabled())
		{
			super.back();
			GarageScene ga = SceneManager.getScene(GarageScene.class);
			ga.refreshAll();
			ga.setInputEnabled(true);
		}
	}

	@Override
	public ControllerMapping buildMapping()
	{
		ControllerMapping mapping = super.buildMapping();
		// Adds the use button to the base mapping so a game controller can reach it.
		mapping.addControl(useButton);
		return mapping;
	}
}
