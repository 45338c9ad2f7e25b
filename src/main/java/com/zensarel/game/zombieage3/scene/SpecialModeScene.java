/*
 * Shows the special mission from GameProgress as a popup with a title, a centred description and
 * one okay button, kept in closeButton. prepareMode fills the texts and needs initUi to have run.
 * back clears the static isActive flag and resets the garage view. The button is visible and
 * enabled only from onShown to onHidden.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.data.Mission;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

/**
 * Briefing shown over the mission scene before a special-mode run (while isActive): the special
 * mission's title and task. Its button closes it and starts the run.
 */
public class SpecialModeScene extends PopupScene {

	/**
	 * A static flag shared with other scenes; in this class it is only ever cleared, by back.
	 */
	public static boolean isActive;

	private Text text;

	public SpecialModeScene() {
		// The title starts empty with a length of 40; prepareMode sets the mission's title.
		super(99, false, 576 * RGame.SCALE_FACTOR, "", 40);
	}

	public SpecialModeScene prepareMode() {
		Mission mission = GameProgress.getInstance().getSpecialMission();
		setTitle(mission.getTitle());
		text.setText(mission.getDescription());
		// The description is centred again after each change, because its width varies.
		EntityFactory.centerX(background.getWidth() * 0.5f, text);
		return this;
	}

	@Override
	public void onClick(UiButton pButton) {
		if (pButton == closeButton) {
			back();
		}
	}

	@Override
	public void back() {
		super.back();
		isActive = false;
		SceneManager.getScene(GarageScene.class).resetView(true);
	}

	@Override
	public void onShown() {
		super.onShown();
		// The button is enabled only while the popup is shown, so it takes no taps while hidden.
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
		// Room for 150 characters, with lines centred.
		text = EntityFactory.createText("", 150, FontLoader.getFont("font50.fnt"), contentEntity, 0,
				new TextOptions(HorizontalAlign.CENTER));
		text.setY(120 * RGame.SCALE_FACTOR);
		closeButton = EntityFactory.createButton("b_okay.png", "b_okay_hold.png", background, this, this);
		closeButton.setY(background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight() * 0.5f);
		EntityFactory.centerX(background.getWidth() * 0.5f, closeButton);
	}
}
