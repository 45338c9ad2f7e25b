/*
 * Shows a popup asking the player to confirm leaving the game, with a centred message above a
 * cancel button and an exit button placed side by side near the bottom of the popup background.
 * Both buttons are made visible and clickable in onShown and hidden and disabled again in
 * onHidden. back() reads the cancel button's enabled flag, so it is ignored while the popup is
 * hidden. The exit button clears the login session and then finishes the game activity.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.utils.LoginPrompts;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class ExitConfirmScene extends PopupScene {
	private ActionButton exitButton;

	public ExitConfirmScene() {
		super(58, false, 576 * RGame.SCALE_FACTOR, RES.exit_confirmation_header, RES.exit_confirmation_header.length());
	}

	@Override
	public void onClick(UiButton btn) {
	}

	@Override
	public void onShown() {
		super.onShown();
		// Paired with onHidden: the buttons take input only while the popup is on screen, and
		// back() relies on closeButton being enabled here.
		closeButton.setVisible(true);
		closeButton.setEnabled(true);

		exitButton.setVisible(true);
		exitButton.setEnabled(true);
	}

	@Override
	public void onHidden() {
		super.onHidden();
		closeButton.setVisible(false);
		closeButton.setEnabled(false);

		exitButton.setVisible(false);
		exitButton.setEnabled(false);
	}

	@Override
	protected void initUi() {
		Font font = FontLoader.getFont("font50.fnt");
		Text content = EntityFactory.createText(RES.exit_confirmation_content, font, contentEntity);

		//@formatter:off
		content.setColor(Color.BLACK);
		content.setTextOptions(new TextOptions(HorizontalAlign.CENTER));
		content.setText(RES.exit_confirmation_content);
		// Centres the text: with a background width of 576 and a text width of 300 (scaled), x is
		// 288 - 150 = 138, and the text's vertical centre sits 145 scaled units from the top.
		content.setPosition(background.getWidth() / 2  - content.getWidth() / 2,
				145 * RGame.SCALE_FACTOR - content.getHeight() / 2);
		//@formatter:on

		closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png", background, this, new UiButton.ButtonListener() {

			@Override
			public void onClick(UiButton button) {
				back();
			}
		});
		// The cancel button's right edge sits 6 scaled units left of centre and the exit button's
		// left edge 6 units right of it, leaving a 12-unit gap. Both are centred vertically 30
		// scaled units above the background's bottom.
		closeButton.setPosition(background.getWidth() / 2 - 6 * RGame.SCALE_FACTOR - closeButton.getWidth(), 
				background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight() * 0.5f);

		exitButton = setExtraButton(EntityFactory.createButton("b_exit.png", "b_exit_hold.png", background, this, new UiButton.ButtonListener() {
			@Override
			public void onClick(UiButton button) {
				// The session is cleared before the activity finishes, so it is not kept for the
				// next launch.
				LoginPrompts.clearSession();
				RGame.getContext().finish();
			}
		}));
		exitButton.setPosition(background.getWidth() / 2 + 6 * RGame.SCALE_FACTOR, 
				background.getHeight() - 30 * RGame.SCALE_FACTOR - exitButton.getHeight() * 0.5f);
	}

	@Override
	public void back() {
		// Ignores back while the cancel button is disabled, which is every moment between onHidden
		// and the next onShown.
		if (!closeButton.isEnabled()) {
			return;
		}
		super.back();
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = super.buildMapping();
		// Adds the cancel button to the controller mapping built by the popup base.
		mapping.addControl(closeButton);
		return mapping;
	}
}
