/*
 * Abstract tab scene that always builds three tabs in a fixed order: options, gamepad and credits.
 * Only the options tab is kept in a field, and buildTabs is final, so subclasses cannot change the
 * set.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.gui.TabButton;

public abstract class OptionsTabScene extends TabScene2 {
	protected TabButton optionsTab;

	public OptionsTabScene(int pOrder) {
		super(pOrder);
	}

	@Override
	protected final void buildTabs() {
		optionsTab = addTab("tab_options.png",
				"tab_options_inactive.png", 28);
		addTab("tab_gamepad.png", "tab_gamepad_inactive.png", 92);
		addTab("tab_credits.png", "tab_credits_inactive.png",
				27);
	}
}
