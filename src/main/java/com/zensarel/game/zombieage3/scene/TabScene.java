/*
 * Base for tabbed scenes with a bank tab, a combo tab and, on devices that are not phones, a
 * free-stuff tab with a count badge. Before each show it hides the combo tab when no combo packs
 * are available and re-lays out the tabs. Then, except on the scene whose id matches the
 * free-stuff tab's, it counts free-stuff entries for the badge.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.utils.DeviceUtils;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.zombieage3.data.FreeStuffData;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.FreeStuffGroup;
import com.zensarel.game.zombieage3.gui.CountBadge;
import com.zensarel.game.zombieage3.gui.TabButton;

import org.andengine.util.call.Callback;

public abstract class TabScene extends TabScene2 {
	
	private TabButton freeStuffTab;
	private TabButton comboTab;

	public TabScene(int activeTabId) {
		super(activeTabId);
	}
	
	@Override
	public void show(boolean animated, Callback<Void> listener) {
		boolean isBankZero = GameData.getInstance().getSaveData().getComboPacks()
				.countAvailableComboPacks() <= 0;

		comboTab.setVisible(!isBankZero);
		// Runs after the combo tab's visibility changes, so the remaining tabs are laid out for
		// it.
		layoutTabs();

		// freeStuffTab is null on phones; on scene 39, the id given to the free-stuff tab, the
		// badge is left as it is.
		if (freeStuffTab != null && getSceneId() != 39) {
			FreeStuffGroup stuffGroup = GameData.getInstance().getSaveData()
					.getFreeStuff();
			// Only the first size() - 1 entries are counted; with 3 entries, indices 0 and 1.
			int freeStuffNum = stuffGroup.size() - 1;

			int numberBadge = 0;

			for (int i = 0; i < freeStuffNum; i++) {
				FreeStuffData data = (FreeStuffData) stuffGroup.getAt(i);
				// An entry counts when it needs no refresh, is not installed, and is either type 0
				// or has a reward.
				boolean isOK = !(data.getType() != 0 && data.getReward() == null);

				if (!data.isRefreshNeeded() && isOK && !data.isInstalled()) {
					numberBadge++;
				}
			}
			
			freeStuffTab.setBadgeCount(numberBadge);
		}
		
		super.show(animated, listener);
	}
	
	@Override
	protected void buildTabs() {
		addTab("tab_bank", "tab_bank_inactive", 29);
		comboTab = addTab("tab_combo", "tab_combo_inactive", 81);
		
		if (!DeviceUtils.isPhone()) {
			freeStuffTab = addTab("tab_freestuff",
					"tab_freestuff_inactive", 39);
			Font notifyFont = FontLoader.getFont("font40.fnt");
			freeStuffTab.setBadge(
					CountBadge.createBadge("notification.png",
							notifyFont, 0, this));
		}
	}
}
