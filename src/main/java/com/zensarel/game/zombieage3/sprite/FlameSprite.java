package com.zensarel.game.zombieage3.sprite;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.utils.TextureLoader;

import org.andengine.entity.IEntity;

/**
 * A flame licking off a burning zombie: once started it drifts with its velocity and
 * acceleration, grows to its scale and fades out over the last part of its life.
 */
public class FlameSprite extends AvatarSprite {

	private boolean active;
	private float originX;
	private float originY;
	private float velocityX;
	private float velocityY;
	private float accelerationX;
	private float accelerationY;
	private float elapsed;
	private float duration;
	private float fadeTime;
	private float startScale;
	private float endScale;

	public FlameSprite() {
		super(TextureLoader.getRegion("exp.png"), RGame.vbo);
	}

	/**
	 * Sets velocity, acceleration and the time lived.
	 */
	public void reset(float vx, float vy, float ax, float ay, float time) {
		setVelocity(vx, vy);
		setAcceleration(ax, ay);
		elapsed = time;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		setVisible(active);
	}

	/**
	 * The point of the burning body the flame came off.
	 */
	public void setOrigin(float x, float y) {
		originX = x;
		originY = y;
	}

	/**
	 * Puts the flame on layer, or on the scene when there is no layer.
	 */
	public void setContext(IEntity scene, IEntity layer) {
		IEntity parent = layer != null ? layer : scene;
		if (getParent() != parent) {
			detachSelf();
			parent.attachChild(this);
		}
	}

	public void setVelocity(float vx, float vy) {
		velocityX = vx;
		velocityY = vy;
	}

	public void setAcceleration(float ax, float ay) {
		accelerationX = ax;
		accelerationY = ay;
	}

	/**
	 * Burns for duration seconds, growing from its present scale to scale and fading over the
	 * last fadeTime seconds; it goes on for at least minFrames frames of 1/30 s.
	 */
	public void start(float duration, float fadeTime, float scale, int minFrames) {
		this.duration = Math.max(duration, minFrames / 30f);
		this.fadeTime = fadeTime;
		startScale = getScaleX();
		endScale = scale;
		elapsed = 0;
		setActive(true);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!active) {
			return;
		}
		elapsed += pSecondsElapsed;
		velocityX += accelerationX * pSecondsElapsed;
		velocityY += accelerationY * pSecondsElapsed;
		setPosition(mX + velocityX * pSecondsElapsed, mY + velocityY * pSecondsElapsed);
		float progress = Math.min(elapsed / duration, 1);
		setScale(startScale + (endScale - startScale) * progress);
		if (elapsed > duration - fadeTime) {
			setAlpha(Math.max(0, (duration - elapsed) / fadeTime));
		}
		if (elapsed >= duration) {
			setActive(false);
		}
	}
}
