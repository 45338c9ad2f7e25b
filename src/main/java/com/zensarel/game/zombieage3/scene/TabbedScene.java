/*
 * Base for scenes that share a bar of three tabs: quest, goals and event, opening scenes 56, 25
 * and 60. buildTabs creates the tabs and the count badges on goals and event. Each show hides the
 * event tab when the current event has ended, lays the tabs out again, and refreshes the badges,
 * skipping the badge of the tab whose scene is being shown.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.CountBadge;
import com.zensarel.game.zombieage3.gui.TabButton;
import com.zensarel.game.zombieage3.utils.GameEvent;

import org.andengine.util.call.Callback;

public abstract class TabbedScene extends TabScene2 {
	protected TabButton questTab;

	protected TabButton goalsTab;

	protected TabButton eventTab;

	protected float tabWidth;

	public TabbedScene(int pScene) {
		super(pScene);
	}

	@Override
	public void show(boolean pFromCallSwitch, Callback<Void> callback) {
		GameEvent paData = GameData.getInstance().getEvents().getCurrentEvent();
		// An ended event hides its tab, and its badge is then left unchanged.
		boolean isTabHidden = paData.isEnded();

		eventTab.setVisible(!isTabHidden);
		layoutTabs();

		// The goals badge shows the claimable goal count except when this scene is the goals
		// scene.
		if (getSceneId() != 25) {
			goalsTab.setBadgeCount(GameData.getInstance().getSaveData().getGoalManager().getClaimableCount());
		}

		if (getSceneId() != 60 && !isTabHidden) {
			eventTab.setBadgeCount(paData.getBadgeCount());
		}

		super.show(pFromCallSwitch, callback);
	}

	@Override
	public void back() {
		// A back scene of 20 leads to scene 10 instead.
		if (getBackScene() == 20) {
			SceneManager.showScene(10);
		} else {
			SceneManager.showScene(getBackScene());
		}
	}

	@Override
	protected void buildTabs() {
		questTab = addTab("tab_quest", "tab_quest_inactive", 56);
		goalsTab = addTab("tab_goals", "tab_goals_inactive", 25);
		eventTab = addTab("tab_event", "tab_event_inactive", 60);
		Font font40 = FontLoader.getFont("font40.fnt");

		goalsTab.setBadge(CountBadge.createBadge("notification.png", font40, 0, this));
		eventTab.setBadge(CountBadge.createBadge("notification.png", font40, 0, this));
		// Given number of tabs
		tabWidth = (backgroundHeight + 4.5F * RGame.SCALE_FACTOR) / 3.0F;
	}

	public void clearGoalBadge() {
		goalsTab.setBadgeCount(0);
	}
}
