package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.activity.RGame;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The bar over a zombie: its health on a dark back and its shield in a second row above. It sits
 * in the zombie's layer, next to the zombie; in boss mode the health row turns orange.
 */
public class ActionGauge extends Entity {

	private static final float WIDTH = 50 * RGame.SCALE_FACTOR;
	private static final float HEIGHT = 5 * RGame.SCALE_FACTOR;

	private final Rectangle health;
	private final Rectangle shield;

	public ActionGauge(VertexBufferObjectManager vbo) {
		Rectangle back = new Rectangle(0, 0, WIDTH, HEIGHT, vbo);
		back.setColor(0.2f, 0.2f, 0.2f);
		attachChild(back);
		health = new Rectangle(0, 0, WIDTH, HEIGHT, vbo);
		health.setColor(1, 0, 0);
		attachChild(health);
		shield = new Rectangle(0, -HEIGHT, 0, HEIGHT, vbo);
		shield.setColor(0.7f, 0.7f, 0.8f);
		attachChild(shield);
	}

	public void attachTo(IEntity parent) {
		parent.attachChild(this);
	}

	public void setBossMode(boolean boss) {
		health.setColor(1, boss ? 0.5f : 0, 0);
	}

	/**
	 * Both are fractions of the full row, 0 to 1.
	 */
	public void setRatio(float shieldRatio, float healthRatio) {
		shield.setWidth(WIDTH * Math.max(0, Math.min(1, shieldRatio)));
		health.setWidth(WIDTH * Math.max(0, Math.min(1, healthRatio)));
	}

	public float getWidth() {
		return WIDTH;
	}
}
