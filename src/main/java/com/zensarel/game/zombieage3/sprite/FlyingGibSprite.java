/*
 * Moves a thrown body-part sprite along a projectile path each frame, using closed-form equations
 * based on the time since the current arc began. Subclasses implement launch to set the start
 * point, velocities, landingX, groundY and moving. The type decides what happens on landing: FLING
 * shows a blood trail aligned with the velocity, DROP spins, and both stop at the first landing
 * with a tilt angle. NONE spins and bounces with shrinking speed until maxBounces. onStopped is
 * the landing hook, and the base version only clears moving.
 */
package com.zensarel.game.zombieage3.sprite;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.utils.TextureLoader;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class FlyingGibSprite extends AvatarSprite {

	/**
	 * Downward acceleration before scaling. The constructor and setType multiply it by
	 * SCALE_FACTOR.
	 */
	public static final int BASE_GRAVITY = 1600;

	protected float startX;
	protected float startY;
	protected float angle;
	protected float landingX;
	protected float groundY;

	protected float velocityX;
	protected float velocityY;
	protected float gravity;
	protected float elapsedTime;
	protected float angularSpeed;
	protected float bounceSpeedY;

	protected boolean moving;
	protected int bounceCount;
	protected int maxBounces;
	protected ITextureRegion splatRegion, partRegion;

	public static final int TYPE_NONE = 0;
	public static final int TYPE_FLING = 1;
	public static final int TYPE_DROP = 2;

	protected int type;
	protected AvatarSprite bloodSprite;

	public FlyingGibSprite(final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTextureRegion, pVertexBufferObjectManager);

		bloodSprite = new AvatarSprite(TextureLoader.getRegion("p_blood_2.png"), RGame.vbo);
		attachChild(bloodSprite);
		bloodSprite.setRotationCenterY(12 * RGame.SCALE_FACTOR);
		bloodSprite.setScaleCenterY(12 * RGame.SCALE_FACTOR);
		bloodSprite.setVisible(false);

		gravity = BASE_GRAVITY * RGame.SCALE_FACTOR;
	}

	public int getType() {return type;}

	public boolean isMoving() {
		return moving;
	}

	public void onStopped(final float pX, final float pZ, final float pAngle) {
		moving = false;
	}

	public abstract void launch(final float pX, final float pY, final float pVX, final float pVZ, final float pGravity, final float pLandingX, final float pGroundY, final float pMaxVelocityY);

	public void setGravity(float pGravity) {
		this.gravity = pGravity;
	}

	public void setSplatRegion(ITextureRegion pRegion) {
		this.splatRegion = pRegion;
	}

	public void setPartRegion(ITextureRegion pRegion) {
		this.partRegion = pRegion;
	}

	/**
	 * Also resets gravity to the scaled base. A custom setGravity therefore has to come after
	 * setType.
	 */
	public void setType(int pType) {
		this.type = pType;
		switch (pType) {
			case TYPE_NONE:
				bloodSprite.setVisible(false);
				break;

			case TYPE_FLING:
				bloodSprite.setVisible(true);
				break;

			case TYPE_DROP:
			default:
				bloodSprite.setVisible(false);
				break;
		}
		gravity = BASE_GRAVITY * RGame.SCALE_FACTOR;
	}

	public void setBloodRegion(ITextureRegion pRegion, final float scaleRatio) {
		bloodSprite.setRegion(pRegion);
		bloodSprite.setRotationCenterY(12 * RGame.SCALE_FACTOR);
		bloodSprite.setScaleCenterY(12 * RGame.SCALE_FACTOR);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (moving) {
			elapsedTime += pSecondsElapsed;
			float n = startX + elapsedTime * velocityX;
			// Y grows downward, so the upward launch speed is subtracted and the gravity term
			// pulls the sprite back down.
			float z = startY - elapsedTime * velocityY + 0.5f * gravity * elapsedTime * elapsedTime;

			if (type != TYPE_NONE && type != TYPE_DROP) {
				float vZ = elapsedTime * gravity - velocityY;
				// Converts the current velocity direction from radians to degrees and adds 90, so
				// the sprite's vertical axis follows its direction of travel.
				angle = MathUtils.atan2(vZ, velocityX) * 57.295776f + 90;

				// The blood trail lengthens with speed. For example, a speed of 225*SCALE_FACTOR
				// gives 0.5, and the result is clamped to 0.2–0.7.
				float tiltRatio = (float) Math.sqrt(velocityX * velocityX + vZ * vZ) / (150 * 3 * RGame.SCALE_FACTOR);

				if (tiltRatio < 0.2f) {
					tiltRatio = 0.2f;
				}

				if (tiltRatio > 0.7f) {
					tiltRatio = 0.7f;
				}

				if (bloodSprite != null) {
					bloodSprite.setScaleY(tiltRatio);
				}
			} else {
				angle -= angularSpeed * pSecondsElapsed;
			}
			setRotation(angle);

			setPosition(n, z);

			// Landing requires being below groundY and having reached landingX in the direction of
			// horizontal travel.
			if (z > groundY && ((n >= landingX && velocityX > 0) || (n <= landingX && velocityX < 0))) {
				if (type == TYPE_FLING) {
					// no more bounce, it should put chunk on ground
					moving = false;

					float div = Math.abs(getX() - startX) * 2;
					// The resting tilt grows with bounceSpeedY relative to the distance travelled.
					// For example, 100 over 100 units gives atan2(100, 200) ≈ 26.6°, clamped to
					// ±45°.
					float angle = MathUtils.atan2(bounceSpeedY, div) * 57.295776f;

					if (angle > 45) {
						angle = 45;
					} else if (angle < -45) {
						angle = -45;
					}

					onStopped(getX() + getWidth() * 0.5f, getY() + getHeight() * 0.5f, angle);
				} else if (type == TYPE_DROP) {
					// no more bounce, it should put chunk on ground
					moving = false;

					// DROP uses four times the distance and a ±20° clamp. The same numbers give
					// atan2(100, 400) ≈ 14°.
					float div = Math.abs(getX() - startX) * 4;
					float angle = MathUtils.atan2(bounceSpeedY, div) * 57.295776f;

					if (angle > 20) {
						angle = 20;
					} else if (angle < -20) {
						angle = -20;
					}

					onStopped(getX() + getWidth() * 0.5f, getY() + getHeight() * 0.5f, angle);
				} else {
					++bounceCount;

					if (bounceCount >= maxBounces) {
						onStopped(getX() + getWidth() * 0.5f, getY() + getHeight() * 0.5f, 0);
					}

					// Starts a new arc from the landing point. bounceSpeedY shrinks (90 → 40 →
					// about 17.8), the velocities drop by a third, the ground line moves down by
					// the new bounceSpeedY, and draw order follows it.
					setY(startY = groundY);
					bounceSpeedY /= 2.25f;
					velocityX /= 1.5f;
					velocityY /= 1.5f;
					groundY += bounceSpeedY;
					setZIndex((int) groundY);
					angularSpeed /= MathUtils.random(1f, 2f);

					elapsedTime = 0;
					startX = n;
					// vy*vx/g is the horizontal distance travelled by the time the upward speed
					// runs out, which marks the next arc's landing threshold.
					landingX = startX + (velocityY * velocityX / gravity);
				}
			}
		}
	}

	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);

		// Hiding clears the velocities and moving, so a sprite shown again is not launched until
		// launch runs.
		if (!pVisible) {
			velocityX = 0;
			velocityY = 0;
			setRotation(0);
			moving = false;
		} else {
			clearEntityModifiers();
			setAlpha(1);

			switch (type) {
				case TYPE_NONE:
					bloodSprite.setVisible(false);
					break;

				case TYPE_FLING:
					bloodSprite.setVisible(true);
					break;

				case TYPE_DROP:
				default:
					bloodSprite.setVisible(false);
					break;
			}

		}
	}
}
