package com.zensarel.game.zombieage3.sprite;

import com.zensarel.game.fw.sprite.PartSprite;
import com.zensarel.game.fw.sprite.SkeletonSprite;

import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

/**
 * The actors' skeletal sprite: made from loaded skeleton data, given its parts once it knows
 * where they are drawn, moved by its velocity every update and facing either way.
 */
public class AnimatedSprite extends SkeletonSprite {

	protected float velocityX;
	protected float velocityY;
	protected boolean flipped;

	public AnimatedSprite(SpriteData data) {
		super(data);
	}

	public void loadTextures(PartSprite context, TexturePackTextureRegionLibrary library) {
		this.context = context;
		setSkeletonData(data, library);
	}

	/**
	 * Units per second.
	 */
	public void setVelocity(float x, float y) {
		velocityX = x;
		velocityY = y;
	}

	public void setFlippedHorizontal(boolean flip) {
		flipped = flip;
	}

	public boolean isFlippedHorizontal() {
		return flipped;
	}

	/**
	 * The index of name in names, or -1.
	 */
	protected static int indexOfName(String name, String[] names) {
		for (int i = 0; i < names.length; i++) {
			if (name.equals(names[i])) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (velocityX != 0 || velocityY != 0) {
			setPosition(mX + velocityX * pSecondsElapsed, mY + velocityY * pSecondsElapsed);
		}
	}
}
