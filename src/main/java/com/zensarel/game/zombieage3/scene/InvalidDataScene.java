package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.utils.RES;

/**
 * Popup, scene id 77, shown when the saved data fails its check: the one-button notice of
 * MaxRankScene telling the player the data can't be used, whose button closes the game.
 */
public class InvalidDataScene extends MaxRankScene {

	public InvalidDataScene() {
		super(77, RES.invalid_data_header);
	}

	@Override
	protected String getContent() {
		return RES.invalid_data_content;
	}

	/**
	 * The game can't go on with the data, so leaving the popup closes it.
	 */
	@Override
	public void back() {
		RGame.getContext().finish();
	}
}
