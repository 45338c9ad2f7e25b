/*
 * Rotates a child arrow, centred on this sprite, to point from the sprite's centre toward a local
 * point. aimAt turns the offset into an atan2 angle and sets the arrow rotation in degrees. It
 * then either passes the angle to the empty onAimAnimate hook, or stores it and reports it through
 * the empty onAngleChanged hook. The paused flag gates onManagedUpdate, which reports the stored
 * angle again.
 */
package com.zensarel.game.zombieage3.gui;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.EntityFactory;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AimSprite extends UncoloredSprite {

	private Sprite arrowSprite;
	private float centerX;
	private float centerY;
	private float angle;
	private float elapsed;
	private boolean paused;

	public AimSprite(float pX, float pY, ITextureRegion fullRegion,
			ITextureRegion arrowRegion, VertexBufferObjectManager vbo) {
		super(pX, pY, fullRegion, vbo);
		// Local centre, and aimAt takes x and y in the same local space.
		centerX = mWidth * 0.5f;
		centerY = mHeight * 0.5f;

		arrowSprite = new Sprite(0, 0, arrowRegion, RGame.vbo);
		arrowSprite.setRotationCenter(arrowSprite.getWidth() / 2f,
				arrowSprite.getHeight() / 2f);

		EntityFactory.center(arrowSprite, mWidth, mHeight);
		attachChild(arrowSprite);

		paused = true;
	}

	public void aimAt(float x, float y, boolean anim, boolean show) {
		float dx = (x - centerX);
		float dy = (y - centerY);

		// no direction: keep the arrow's current rotation
		if (dx == 0 && dy == 0)
		{
			angle = arrowSprite.getRotation() * MathUtils.degreesToRadians;
			onAngleChanged(angle);
			return;
		}

		// Example: aimRightEdge gives dx = mWidth/2 and dy = 0, so atan2 is 0 and the arrow points
		// at 0°.
		float rads = MathUtils.atan2(dy, dx);

		arrowSprite.setRotation((float) org.andengine.util.math.MathUtils
				.radToDeg(rads));

		// The animated path leaves angle unchanged, so later update reports still carry the
		// previous angle.
		if (anim) {
			onAimAnimate(rads);
			// Fades out over 0.3 s only if the previous call left paused false and show is true.
			if (!paused && show) {
				arrowSprite.registerEntityModifier(new AlphaModifier(0.3f, 1f,
						0f));
			}
		} else {
			angle = rads;
			onAngleChanged(angle);
			showArrow();
		}

		// show becomes the new paused value, so a shown aim stops the periodic reports.
		paused = show;
	}

	public void showArrow() {
		arrowSprite.setAlpha(1f);
		arrowSprite.clearEntityModifiers();
	}

	public void hideArrow() {
		arrowSprite.setAlpha(0f);
	}

	public void aimRightEdge() {
		aimAt(mWidth, centerY, false, false);
	}

	public void onAimAnimate(float rads) {

	}

	public void onAngleChanged(float radians) {

	}

	public void reset() {
		this.paused = true;
		// Restarts the 0.1 s wait before update reports resume.
		this.elapsed = 0f;
	}

	public void aimAtOrigin() {
		// Local (0,0) is the sprite's corner, not its centre.
		aimAt(0, 0, true, true);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!paused) {
			elapsed += pSecondsElapsed;
			// elapsed is reset only by reset(), so after 0.1 s of unpaused time the angle is
			// reported every frame.
			if (elapsed > 0.1f) {
				onAngleChanged(angle);
			}
		}
	}

}
