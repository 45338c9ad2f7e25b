package com.zensarel.game.zombieage3.sprite;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.actor.Actor;
import com.zensarel.game.zombieage3.actor.GameActor;
import com.zensarel.game.zombieage3.pool.ActorPool;

import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * What a zombie spits or throws: it flies like a piece and, where it lands, hits the actors
 * within reach with its damage; then it is gone.
 */
public class Projectile extends ZombiePieceSprite {

	private GameActor owner;
	private int damage;

	public Projectile(ITextureRegion region) {
		super(region, RGame.vbo);
	}

	public void setOwner(GameActor owner) {
		this.owner = owner;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	@Override
	public void onStopped(float pX, float pZ, float pAngle) {
		super.onStopped(pX, pZ, pAngle);
		for (Actor actor : ActorPool.getInstance().getActors()) {
			if (Math.abs(actor.getPositionX() - pX) < 40 * RGame.SCALE_FACTOR
					&& Math.abs(actor.getPositionY() - groundY) < 25 * RGame.SCALE_FACTOR) {
				actor.calculateDamage(damage, 0, 0, 0, owner != null && owner.getX() > pX ? -1 : 1);
			}
		}
		setVisible(false);
	}
}
