/*
 * Shows one centred message with an okay button centred near the bottom of the popup. The okay
 * button is stored as closeButton and is the only control handled; it closes the popup through
 * back().
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;

/**
 * Popup shown after the player's first purchase: it thanks the player and tells that the ads are
 * gone.
 */
public class FirstPurchaseScene extends PopupScene {

	public FirstPurchaseScene() {
		super(71, false, 576 * RGame.SCALE_FACTOR, RES.go_premium, RES.go_premium.length());
	}

	@Override
	public void onClick(UiButton button) {
		// Other buttons are ignored, and the base onClick is not called.
		if (button == closeButton) {
			back();
		}
	}

	@Override
	protected void initUi() {
		Text message = EntityFactory.createText(RES.firstpurchase_content2, FontLoader.getFont("font50.fnt"),
				contentEntity, 0);
		message.setPosition((background.getWidth() - message.getWidth()) * 0.5f, 150 * RGame.SCALE_FACTOR);

		closeButton = EntityFactory.createButton("b_okay", "b_okay_hold", background, this, this);
		// The button is centred horizontally, and its top sits half its height plus 30 scaled
		// units above the background's bottom.
		closeButton.setPosition((background.getWidth() - closeButton.getWidth()) * 0.5f,
				background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight() * 0.5f);
	}
}
