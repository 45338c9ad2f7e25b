/*
 * Draws a row of star slots with some of them filled, and animates a star settling into a slot.
 * Each row is one sprite whose draw method repeats itself once per slot, stepping right by its
 * width plus spacing and applying optional per-slot vertical offsets, so totalCount and
 * filledCount only change how many copies are drawn. An optional cap sprite is kept with its right
 * edge at the row's end. showLevel shrinks and fades in a separate indicator sprite over a slot
 * and, when that finishes, raises filledCount. When created with a z index the indicator lives in
 * its own layer beside this entity, and the position and visibility overrides keep that layer in
 * step.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.Logger;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuartIn;

public class StarIndicator extends Entity {

	private Sprite emptyStars;
	private Sprite filledStars;
	private Sprite leftCap;

	private float x;
	private float y;
	private float leftPadding;
	private float spacing;

	private int filledCount;
	private int totalCount;
	/**
	 * Per-slot y offsets shared by both rows and showLevel; null means none.
	 */
	private float[] excelOffsets;

	// indicator
	private int level;
	private Sprite indicator;
	/**
	 * Separate layer for the indicator, null unless a z index other than -1 is given.
	 */
	private IEntity indicatorParent;

	private StarIndicator() {
		// default constructor
	}

	public static StarIndicator createDefault(String leftCapTexture, String emptyStarTexture,
			String fillStarTexture, float indicatorScale) {
		// A z index of -1 and a null parent put the indicator under this entity and attach nothing
		// to a parent.
		return create(leftCapTexture, emptyStarTexture, fillStarTexture, -1, null, indicatorScale);
	}

	public static StarIndicator create(String leftCapTexture, String emptyStarTexture,
			String fillStarTexture, int indicatorZIdx, IEntity indicatorParent,
			float indicatorScale) {

		StarIndicator starIndicator = new StarIndicator();
		starIndicator.init(leftCapTexture, emptyStarTexture, fillStarTexture, indicatorZIdx,
				indicatorParent, indicatorScale);
		return starIndicator;
	}

	private void init(String leftCapTexture, String emptyStarTexture, String fillStarTexture,
			int indicatorZIdx, IEntity indicatorParent, float indicatorScale) {
		if (leftCapTexture != null) {
			leftCap = EntityFactory.createSprite(leftCapTexture, this);
		}

		// each star sprite is drawn once per slot, shifted by the optional per-slot y offsets
		emptyStars = new Sprite(0, 0, TextureLoader.getRegion(emptyStarTexture), RGame.vbo) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				// Push and pop keep the per-slot translations from reaching anything drawn
				// afterwards.
				pGLState.pushModelViewGLMatrix();
				float lastOffset = 0;
				for (int i = 0; i < totalCount; i++) {
					if (excelOffsets != null) {
						// Undoing the previous slot's offset before applying the next keeps
						// offsets from adding up; slots past the array's end reuse its last value,
						// e.g. offsets {0, 5} over four slots put slots 1 to 3 all at 5.
						pGLState.translateModelViewGLMatrixf(0, -lastOffset, 0);
						if (i < excelOffsets.length) {
							lastOffset = excelOffsets[i];
						}
					}
					if (lastOffset != 0) {
						pGLState.translateModelViewGLMatrixf(0, lastOffset, 0);
					}
					super.onManagedDraw(pGLState, pCamera);
					// Steps by the sprite's own width, which follows setSize, plus spacing.
					pGLState.translateModelViewGLMatrixf(getWidth() + spacing, 0, 0);
				}
				pGLState.popModelViewGLMatrix();
			}
		};
		attachChild(emptyStars);
		// Same loop as the empty row but stopping at filledCount; attached after it, so filled
		// stars draw over empty ones.
		filledStars = new Sprite(0, 0, TextureLoader.getRegion(fillStarTexture), RGame.vbo) {
			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				pGLState.pushModelViewGLMatrix();
				float lastOffset = 0;
				for (int i = 0; i < filledCount; i++) {
					if (excelOffsets != null) {
						pGLState.translateModelViewGLMatrixf(0, -lastOffset, 0);
						if (i < excelOffsets.length) {
							lastOffset = excelOffsets[i];
						}
					}
					if (lastOffset != 0) {
						pGLState.translateModelViewGLMatrixf(0, lastOffset, 0);
					}
					super.onManagedDraw(pGLState, pCamera);
					pGLState.translateModelViewGLMatrixf(getWidth() + spacing, 0, 0);
				}
				pGLState.popModelViewGLMatrix();
			}
		};

		// Value is used as a square size, not a scale factor; zero or less keeps the texture size.
		if (indicatorScale > 0) {
			emptyStars.setSize(indicatorScale, indicatorScale);
			filledStars.setSize(indicatorScale, indicatorScale);
		}

		attachChild(filledStars);

		// The given parent hosts both this entity and the indicator layer.
		if (indicatorParent != null) {
			indicatorParent.attachChild(this);
		}
		// ------- indicator
		if (indicatorZIdx != -1) {
			this.indicatorParent = new Entity();
			this.indicatorParent.setZIndex(indicatorZIdx);
			if (indicatorParent != null) {
				indicatorParent.attachChild(this.indicatorParent);
				// Sorting makes the new layer's z index take effect among the parent's children.
				indicatorParent.sortChildren(true);
			}
		}
		indicator = EntityFactory.createSprite(fillStarTexture,
				this.indicatorParent != null ? this.indicatorParent : this);
		// Middle scale centre keeps the shrinking indicator centred on its slot.
		indicator.setScaleCenter(indicator.getWidth() * 0.5f, indicator.getHeight() * 0.5f);
	}

	private void updateLeftCap() {
		if (leftCap != null) {
			float origin = x + leftPadding;
			float edge = origin + (emptyStars.getWidth() + spacing) * totalCount - spacing;
			// Example: x 10, leftPadding 5, star width 20, spacing 4 and totalCount 3 give edge
			// 83; a cap 100 wide goes to x -17, its right edge meeting the last star's.
			leftCap.setX(-(leftCap.getWidth() - edge));
		}
	}

	public void showLevel(int level) {
		this.level = level;
		indicator.clearEntityModifiers();
		// At or below the filled count there is nothing to animate; earlier modifiers are already
		// cleared.
		if (this.level <= filledCount) {
			indicator.setVisible(false);
			return;
		}
		// Example: a star drawn 30 wide from a 60-wide texture gives scale 2 and scaleTo 0.5, so
		// the indicator starts four times the drawn star size and ends exactly at it.
		float scale = filledStars.getWidth() * 4 / filledStars.getTextureRegion().getWidth();
		float scaleTo = scale * 0.25f;
		Logger.log("StarIndicator::fadeTo() - bigScale = ", scale, " --- smallScale = ",
				scaleTo);
		indicator.setVisible(true);
		indicator.setScale(scale);
		indicator.setAlpha(0);
		// Centres on slot index filledCount, the first empty one; the unscaled width works because
		// the scale centre is the middle.
		float ix = filledStars.getX() + filledStars.getWidth() * 0.5f - indicator.getWidth() * 0.5f
				+ (filledCount) * (filledStars.getWidth() + spacing);

		float iy = filledStars.getY() + filledStars.getHeight() * 0.5f
				- indicator.getHeight() * 0.5f;
		// Y offset comes from slot level - 1; out-of-range levels get none.
		if (excelOffsets != null) {
			if (this.level - 1 >= 0 && this.level - 1 < excelOffsets.length) {
				iy += excelOffsets[this.level - 1];
			}
		}
		indicator.setPosition(ix, iy);
		// Waits 0.25 s, then fades in over 0.5 s while shrinking with quartic ease-in.
		indicator.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.25f),
				new ParallelEntityModifier(new AlphaModifier(0.5f, 0, 1), new SequenceEntityModifier(
						new ScaleModifier(0.5f, scale, scaleTo, new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								// nothing to do
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								// Re-checks because filledCount may change during the animation;
								// setFilledCount also hides the indicator and lets the filled row
								// draw the slot, filling every slot up to level at once if it
								// skipped ahead.
								if (StarIndicator.this.level > filledCount) {
									setFilledCount(StarIndicator.this.level);
								}
							}
						}, EaseQuartIn.getInstance()

						)))));
	}

	public int getFilledCount() {
		return filledCount;
	}

	/**
	 * Takes y before x.
	 */
	public void layout(float y, float x, float leftPadding, float spacing, int totalCount) {
		this.layoutWithOffsets(y, x, leftPadding, spacing, totalCount, null);
	}

	public void layoutWithOffsets(float y, float x, float leftPadding, float spacing,
			int totalCount, float[] offsets) {
		this.y = y;
		this.x = x;
		this.leftPadding = leftPadding;
		this.spacing = spacing;
		// Array is kept as given, so later changes to it show at the next draw.
		this.excelOffsets = offsets;

		emptyStars.setPosition(x, y);
		filledStars.setPosition(this.x, this.y);
		setTotalCount(totalCount);
		indicator.clearEntityModifiers();
		indicator.setVisible(false);
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
		updateLeftCap();
		indicator.setVisible(false);
	}

	public void setFilledCount(int filledCount) {
		this.filledCount = filledCount;
		indicator.setVisible(false);
	}

	public float getWidth() {
		// Same measure as the cap's edge in updateLeftCap, including x and leftPadding; with
		// totalCount 0 it is x + leftPadding - spacing.
		return x + leftPadding + (emptyStars.getWidth() + spacing) * totalCount - spacing;
	}

	@Override
	public void setPosition(float pX, float pY) {
		// Indicator layer is not a child, so it is moved here to follow this entity.
		super.setPosition(pX, pY);
		if (indicatorParent != null) {
			indicatorParent.setPosition(pX, pY);
		}
	}

	@Override
	public void setPosition(IEntity pOtherEntity) {
		super.setPosition(pOtherEntity);
		if (indicatorParent != null) {
			indicatorParent.setPosition(pOtherEntity);
		}
	}

	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);
		if (indicatorParent != null) {
			indicatorParent.setVisible(pVisible);
		}
	}

	@Override
	public void setX(float pX) {
		super.setX(pX);
		if (indicatorParent != null) {
			indicatorParent.setX(pX);
		}
	}

	@Override
	public void setY(float pY) {
		super.setY(pY);
		if (indicatorParent != null) {
			indicatorParent.setY(pY);
		}
	}
}
