package com.zensarel.game.zombieage3.sprite;

import com.badlogic.gdx.math.MathUtils;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A piece of a zombie (gib, blood drop, bone, ice shard) thrown from where it was hit; it lands
 * height below its start and stays lying there until its pool takes it back.
 */
public class ZombiePieceSprite extends FlyingGibSprite {

	public ZombiePieceSprite(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * Starts at (x, y), each moved up to its spread either way, with vx and the upward speed vy,
	 * spinning at spin degrees a second, and lands height below y.
	 */
	@Override
	public void launch(float x, float spreadX, float y, float spreadY, float vx, float vy, float spin, float height) {
		startX = x + MathUtils.random(-spreadX, spreadX);
		startY = y + MathUtils.random(-spreadY, spreadY);
		velocityX = vx;
		velocityY = vy;
		angularSpeed = spin;
		groundY = startY + height;
		float time = (vy + (float) Math.sqrt(vy * vy + 2 * gravity * Math.max(height, 0))) / gravity;
		landingX = startX + vx * time;
		bounceSpeedY = vy;
		bounceCount = 0;
		maxBounces = 2;
		elapsedTime = 0;
		setPosition(startX, startY);
		moving = true;
	}

	@Override
	public void onStopped(float pX, float pZ, float pAngle) {
		super.onStopped(pX, pZ, pAngle);
		setRotation(pAngle);
		if (splatRegion != null) {
			bloodSprite.setRegion(splatRegion);
			bloodSprite.setVisible(true);
		}
	}

	/**
	 * A piece still in the air is not taken back.
	 */
	public boolean isLocked() {
		return moving;
	}
}
