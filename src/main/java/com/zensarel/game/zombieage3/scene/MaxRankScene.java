/*
 * Shows a one-button notice: a centered message under the title, plus an okay button that closes
 * the popup. Subclasses reuse the notice through the protected constructor, supplying their own
 * scene id, title and getContent. The button is enabled only while the popup is shown.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class MaxRankScene extends PopupScene {

	public MaxRankScene() {
		// Scene id 62 with the max-rank title.
		this(62, RES.max_rank_header);
	}

	/**
	 * The same notice under another scene id and title; its message is getContent().
	 */
	protected MaxRankScene(int sceneId, String header) {
		super(sceneId, false, 576 * RGame.SCALE_FACTOR, header,
				header.length());
	}

	/**
	 * The notice's message (initUi reads it while the popup is built).
	 */
	protected String getContent() {
		return RES.max_rank_content;
	}

	@Override
	public void onClick(UiButton pButton) {
		if (pButton == closeButton) {
			back();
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
		Text text = EntityFactory.createText(getContent(),
				FontLoader.getFont("font50.fnt"), contentEntity, 0,
				new TextOptions(HorizontalAlign.CENTER));
		text.setY(120 * RGame.SCALE_FACTOR);

		// The button's center sits 30 units above the background's bottom; centerX then lines up
		// the title, message and button at half the background width.
		closeButton = EntityFactory.createButton("b_okay.png",
				"b_okay_hold.png", background, this, this);
		closeButton.setY(background.getHeight() - 30 * RGame.SCALE_FACTOR
				- closeButton.getHeight() * 0.5f);

		EntityFactory.centerX(background.getWidth() * 0.5f, titleText, text,
				closeButton);
	}
}
