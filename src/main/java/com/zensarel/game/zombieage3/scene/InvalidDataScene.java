package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

/**
 * Popup, scene id 77, shown when the saved data fails its check: it tells the player the data
 * can't be used, and its one button closes the game.
 */
public class InvalidDataScene extends PopupScene {

	public InvalidDataScene() {
		super(77, false, 576 * RGame.SCALE_FACTOR, RES.invalid_data_header,
				RES.invalid_data_header.length());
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
		Text text = EntityFactory.createText(RES.invalid_data_content,
				FontLoader.getFont("font50.fnt"), contentEntity, 0,
				new TextOptions(HorizontalAlign.CENTER));
		text.setY(120 * RGame.SCALE_FACTOR);

		closeButton = EntityFactory.createButton("b_okay.png",
				"b_okay_hold.png", background, this, this);
		closeButton.setY(background.getHeight() - 30 * RGame.SCALE_FACTOR
				- closeButton.getHeight() * 0.5f);

		EntityFactory.centerX(background.getWidth() * 0.5f, titleText, text,
				closeButton);
	}

	/**
	 * The game can't go on with the data, so leaving the popup closes it.
	 */
	@Override
	public void back() {
		RGame.getContext().finish();
	}
}
