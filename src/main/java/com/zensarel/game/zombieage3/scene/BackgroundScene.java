/*
 * A full-screen overlay scene with a top background image, a bottom strip and a title sprite held
 * by the top image that subclasses can swap or move. On each update the scene moves itself to the
 * camera's top-left corner, so it stays fixed on screen while the camera moves.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.GameData;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.UncoloredSprite;

public class BackgroundScene extends BaseScene
{
	protected AvatarSprite pausedTitle;
	protected UncoloredSprite background;
	protected UncoloredSprite bottomBackground;

	public BackgroundScene(int layer)
	{
		super(layer);
		setBackgroundEnabled(false);
		BaseScene.setupScene(this);
		/* Background */
		attachChild(background = new UncoloredSprite(0, 0, RGame.CAMERA_WIDTH,
				TextureLoader.getRegion("bg_2.png").getHeight(), TextureLoader.getRegion("bg_2.png"),
				RGame.vbo));

		attachChild(bottomBackground = new UncoloredSprite(0, 0, RGame.CAMERA_WIDTH,
				TextureLoader.getRegion("bg_22.png").getHeight(), TextureLoader.getRegion("bg_22.png"),
				RGame.vbo));
		// The strip's height is only known once it is built, so it is created at the origin and
		// then dropped until its lower edge sits on the screen's bottom edge.
		bottomBackground.setPosition(0, RGame.CAMERA_HEIGHT - bottomBackground.getHeight());

		pausedTitle = new AvatarSprite(
				TextureLoader.getRegion("h_gamepaused.png"),
				RGame.vbo);
		background.attachChild(pausedTitle);
	}

	protected void onManagedUpdate(float pSecondsElapsed)
	{
		Camera camera = RGame.getContext().getCamera();
		setPosition(
				camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f,
				camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);
		super.onManagedUpdate(GameData.sceneTimeStep);
	};
}
