/*
 * Shows two fill bars stacked inside a frame sprite and moves each to a percentage, either at once
 * or over a set time. A percentage becomes a horizontal offset of the bar sprite inside a clipping
 * container the size of the frame, so a lower value slides more of the bar out to the left.
 * Animation state is kept separately per bar and advanced in onManagedUpdate, so a timed change
 * only plays while the engine updates this entity. Every offset is measured from startX and
 * startY, which stay at zero until setOrigin sets them.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.ui.ClipEntity;
import com.zensarel.game.fw.utils.EntityFactory;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;

/**
 * This class is used to show animated bar<br>
 * => Show/hide left/right bar<br>
 * => Move left/right bar in the frame<br>
 */
public class AnimatedProgressBar extends Entity {

	private Sprite frame;
	private Sprite leftBar;
	private Sprite rightBar;
	private float startX;
	private float startY;
	/**
	 * Values last passed to setProgress; setOrigin replays them, and the animate methods never
	 * change them.
	 */
	private float leftProgress;
	private float rightProgress;

	private boolean animatingLeft = false;
	private boolean animatingRight = false;
	/**
	 * Animation rate in percent per second, signed, so a bar can also shrink.
	 */
	private float leftSpeed;
	private float rightSpeed;
	private float leftElapsed;
	private float rightElapsed;
	private float leftDuration;
	private float rightDuration;
	private float leftFrom;
	private float rightFrom;
	/**
	 * Percentage each bar was last placed at, including every animation frame; animateLeft and
	 * animateRight start from these.
	 */
	private float leftLevel;
	private float rightLevel;

	/**
	 * Instances come only from the create methods, so init always runs before use.
	 */
	private AnimatedProgressBar() {

	}

	public static AnimatedProgressBar createFromNames(String frame, String left, String right) {
		return create(EntityFactory.createSprite(frame), EntityFactory.createSprite(left),
				EntityFactory.createSprite(right));
	}

	public static AnimatedProgressBar create(Sprite frame, Sprite left, Sprite right) {
		AnimatedProgressBar ret = new AnimatedProgressBar();
		ret.init(frame, left, right);
		return ret;
	}

	private void init(Sprite frame, Sprite left, Sprite right) {
		this.frame = frame;
		this.leftBar = left;
		this.rightBar = right;

		leftBar.reset();
		rightBar.reset();

		// Clip area takes the frame's width and height, truncated to int; the right bar is
		// attached first so the left bar draws over it, and the frame is attached last so it draws
		// over both.
		Entity clipContainer = new ClipEntity(0, 0, (int) this.frame.getWidth(),
				(int) this.frame.getHeight());
		clipContainer.attachChild(rightBar);
		clipContainer.attachChild(leftBar);

		attachChild(clipContainer);
		attachChild(this.frame);

		// Red tint makes the part of the right bar not covered by the left bar show in red.
		rightBar.setColor(1, 0, 0);
	}

	private void estimateLeft(float percent) {
		leftLevel = percent;
		// Example: bar width 200 and percent 75 give x = startX - 50; 100 puts the bar at startX,
		// 0 a full width to the left. Percentages outside 0–100 are not clamped.
		leftBar.setX(startX + (-(100 - percent)) * leftBar.getWidth() / 100.0f);
		leftBar.setY(startY);
	}

	private void estimateRight(float percent) {
		rightLevel = percent;
		rightBar.setX(startX + (-(100 - percent)) * rightBar.getWidth() / 100.0f);
		rightBar.setY(startY);
	}

	/**
	 * Any sprite other than leftBar is treated as the right bar.
	 */
	private void estimate(Sprite sprite, float percent) {
		if (sprite == leftBar) {
			estimateLeft(percent);
		} else {
			estimateRight(percent);
		}
	}

	public void animateLeft(float percent, boolean isAnimation, float duration) {
		animateLeftFrom(leftLevel, percent, isAnimation, duration);
	}

	public void animateRight(float percent, boolean isAnimation, float duration) {
		animateRightFrom(rightLevel, percent, isAnimation, duration);
	}

	public void setOrigin(float x, float y) {
		this.startX = x;
		this.startY = y;
		// Re-places the bars at the values from the last setProgress, not at levels reached by the
		// animate methods.
		setProgress(leftProgress, rightProgress);
	}

	public void setProgress(float progressLeft, float progressRight) {
		leftProgress = progressLeft;
		rightProgress = progressRight;
		estimate(leftBar, progressLeft);
		estimate(rightBar, progressRight);
	}

	public void animateLeftFrom(float fromPercent, float toPercent, boolean isAnimation,
			float duration) {
		// Clearing the flag first stops a running animation, so an instant set is not overwritten
		// by the next update.
		animatingLeft = false;
		leftBar.setVisible(true);
		if (!isAnimation) {
			estimate(leftBar, toPercent);
		} else {
			// Bar sits at 0 until the first update computes leftFrom + leftElapsed * leftSpeed.
			estimate(leftBar, 0);
			// Example: from 20 to 80 over 2 seconds gives 30 percent per second; duration must be
			// above zero for a finite speed.
			leftSpeed = (toPercent - fromPercent) / duration;
			leftFrom = fromPercent;
			leftElapsed = 0;
			animatingLeft = true;
			leftDuration = duration;
		}
	}

	public void animateLeftFromZero(float percent, boolean isAnimation, float duration) {
		animateLeftFrom(0, percent, isAnimation, duration);
	}

	public void animateRightFrom(float fromPercent, float toPercent, boolean isAnimation,
			float duration) {
		animatingRight = false;
		rightBar.setVisible(true);
		if (!isAnimation) {
			estimate(rightBar, toPercent);
		} else {
			estimate(rightBar, 0);
			rightSpeed = (toPercent - fromPercent) / duration;
			rightFrom = fromPercent;
			rightElapsed = 0;
			animatingRight = true;
			rightDuration = duration;
		}
	}

	public void animateRightFromZero(float percent, boolean isAnimation, float duration) {
		animateRightFrom(0, percent, isAnimation, duration);
	}

	public void setLeftVisible(boolean isVisible) {
		leftBar.setVisible(isVisible);
		// Hiding also stops the animation; showing again does not resume it.
		if (!isVisible) {
			animatingLeft = false;
		}
	}

	public void setRightVisible(boolean isVisible) {
		rightBar.setVisible(isVisible);
		if (!isVisible) {
			animatingRight = false;
		}
	}

	/**
	 * Size reported is the frame's, since the bars are clipped to it.
	 */
	public float getHeight() {
		return frame.getHeight();
	}

	public float getWidth() {
		return frame.getWidth();
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (animatingLeft) {
			leftElapsed += pSecondsElapsed;
			// Clamping elapsed to the duration makes the last frame land exactly on the target,
			// e.g. 20 + 2 * 30 = 80 even when the frame time overshoots.
			if (leftElapsed >= leftDuration) {
				leftElapsed = leftDuration;
				animatingLeft = false;
			}
			estimate(leftBar, leftFrom + leftElapsed * leftSpeed);
		}

		if (animatingRight) {
			rightElapsed += pSecondsElapsed;
			if (rightElapsed >= rightDuration) {
				rightElapsed = rightDuration;
				animatingRight = false;
			}
			estimate(rightBar, rightFrom + rightElapsed * rightSpeed);
		}
		// Parent update still runs so children and modifiers advance.
		super.onManagedUpdate(pSecondsElapsed);
	}
}
