package com.zensarel.game.zombieage3.sprite;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

/**
 * A spinning coin thrown out of a reward: it jumps up and to one side, falls, fades and goes back
 * to its pool.
 */
public class CoinSprite extends AnimatedSprite {

	private IEntity layer;

	public CoinSprite(ITiledTextureRegion region, VertexBufferObjectManager vbo) {
		super(0, 0, region, vbo);
	}

	/**
	 * Where the coins fly.
	 */
	public void setLayer(IEntity layer) {
		this.layer = layer;
	}

	/**
	 * The reward's kind (0 coins, 1 cash, 3 items) shows as the tile the spin starts at, tile
	 * further on.
	 */
	public void setCoinType(int kind, int tile) {
		setCurrentTileIndex((kind + tile) % getTileCount());
	}

	/**
	 * After delay seconds, jumps from (x, y) toward side (-1 left, 1 right, 0 up), then goes back
	 * to pool.
	 */
	public void spawn(float x, float y, float delay, final Pool<CoinSprite> pool, int side) {
		setPosition(x, y);
		setAlpha(1);
		setVisible(false);
		if (getParent() != layer) {
			detachSelf();
			layer.attachChild(this);
		}
		float toX = x + side * MathUtils.random(40, 90) * RGame.SCALE_FACTOR;
		float toY = y - MathUtils.random(60, 120) * RGame.SCALE_FACTOR;
		registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				detachSelf();
				pool.free(CoinSprite.this);
			}
		}, new DelayModifier(delay, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				setVisible(true);
				animate(60);
			}
		}), new MoveModifier(0.4f, x, toX, y, toY, EaseQuadOut.getInstance()),
				new MoveModifier(0.3f, toX, toX, toY, y, EaseQuadIn.getInstance()), new AlphaModifier(0.2f, 1, 0)));
	}
}
