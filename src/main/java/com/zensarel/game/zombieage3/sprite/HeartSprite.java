package com.zensarel.game.zombieage3.sprite;

import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * The heart a nurse zombie throws.
 */
public class HeartSprite extends Projectile {

	public HeartSprite(ITextureRegion region) {
		super(region);
	}

	/**
	 * The amount a heart carries: amount, but at least minimum.
	 */
	public static int calculateHealAmount(int amount, int minimum) {
		return Math.max(amount, minimum);
	}
}
