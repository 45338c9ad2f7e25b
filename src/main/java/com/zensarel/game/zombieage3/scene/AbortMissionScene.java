/*
 * Popup that offers to leave the running mission. A centered message sits above a cancel button
 * that only closes the popup and a quit button that closes it and then calls exitMission on the
 * PauseMenuScene. onShown makes both buttons visible and enabled, onHidden turns them off, and
 * back() returns early while the close button is disabled. Every frame the scene re-anchors itself
 * to the camera so it stays in view as the camera moves.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class AbortMissionScene extends PopupScene {
	private ActionButton quitButton;

	public AbortMissionScene() {
		super(57, false, RGame.SCALE_FACTOR * 576, RES.abort_mission_header, RES.abort_mission_header.length());
	}

	@Override
	public void onClick(UiButton button) {

	}

	@Override
	public void onShown() {
		super.onShown();
		closeButton.setVisible(true);
		closeButton.setEnabled(true);
		quitButton.setVisible(true);
		quitButton.setEnabled(true);
	}

	@Override
	public void onHidden() {
		super.onHidden();
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		quitButton.setVisible(false);
		quitButton.setEnabled(false);
	}

	@Override
	protected void initUi() {
		Text txt = EntityFactory.createText(RES.abort_mission_content, FontLoader.getFont("font50.fnt"), contentEntity);
		txt.setColor(Color.BLACK);
		txt.setTextOptions(new TextOptions(HorizontalAlign.CENTER));
		txt.setText(RES.abort_mission_content);
		// Centers the text horizontally on the background and puts its vertical middle at 145
		// scaled units.
		txt.setPosition(background.getWidth() / 2 - txt.getWidth() / 2, RGame.SCALE_FACTOR * 145 - txt.getHeight() / 2);

		closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png", background, this, new UiButton.ButtonListener() {
			@Override
			public void onClick(UiButton button) {
				back();
			}
		});
		// The two buttons sit side by side, 6 scaled units either side of the background's middle,
		// with their centers 30 scaled units above its bottom edge.
		closeButton.setPosition(background.getWidth() / 2 - RGame.SCALE_FACTOR * 6 - closeButton.getWidth(),
				background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * 0.5f);
		quitButton = setExtraButton(EntityFactory.createButton("b_quit.png", "b_quit_hold.png", background, this, new UiButton.ButtonListener() {
			@Override
			public void onClick(UiButton button) {
				back();
				// back() runs first, so this popup is dismissed before the pause menu is told to
				// leave the mission.
				SceneManager.getScene(PauseMenuScene.class).exitMission();
			}
		}));
		quitButton.setPosition(background.getWidth() / 2 + RGame.SCALE_FACTOR * 6,
				background.getHeight() - RGame.SCALE_FACTOR * 30 - quitButton.getHeight() * 0.5f);
	}

	@Override
	public void back() {
		// Back requests are ignored once onHidden has disabled the close button; onShown enables
		// it again.
		if (!closeButton.isEnabled()) {
			return;
		}
		super.back();
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = super.buildMapping();
		// Only the close button is added to the controller mapping here.
		mapping.addControl(closeButton);
		return mapping;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		Camera camera = RGame.getContext().getCamera();
		// Moves the scene to the camera view's top-left corner: with the camera centered at (1000,
		// 360) and a 1280 by 720 view, it lands at (360, 0).
		setPosition(camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f, camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);
		super.onManagedUpdate(pSecondsElapsed);
	}
}
