package com.zensarel.game.zombieage3.sprite;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.actor.Constants;

import org.andengine.entity.primitive.Rectangle;

/**
 * A barricade or road block standing on a lane, kind getID(), at a row and column of its batch.
 * Zombies slide around it or hit it, shots and bikes wear it down, and it breaks (and hides) at
 * zero durability.
 */
public class Obstacle extends Rectangle {

	/**
	 * The y of each lane, top to bottom.
	 */
	public static final float[] LANE_Y = new float[5];

	static {
		for (int i = 0; i < LANE_Y.length; i++) {
			LANE_Y[i] = Constants.MIN_Y + (Constants.MAX_Y - Constants.MIN_Y) * (i + 0.5f) / LANE_Y.length;
		}
	}

	private final int id;
	private final int row;
	private final int column;
	private final int maxDurability;
	private final int effectKind;
	private final boolean clickable;
	private int durability;

	/**
	 * Stands with its base centred on (x, y). A clickable one can be shot at by the player; an
	 * effect kind other than 0 hurts zombies that run into it.
	 */
	public Obstacle(int id, float x, float y, float width, float height, int row, int column, int durability,
			int effectKind, boolean clickable) {
		super(x - width / 2, y - height, width, height, RGame.vbo);
		this.id = id;
		this.row = row;
		this.column = column;
		this.maxDurability = this.durability = durability;
		this.effectKind = effectKind;
		this.clickable = clickable;
		setZIndex((int) y);
	}

	public int getID() {
		return id;
	}

	public int getRowIndex() {
		return row;
	}

	public int getColumnIndex() {
		return column;
	}

	public int getMaxDurability() {
		return maxDurability;
	}

	public int getEffectKind() {
		return effectKind;
	}

	public boolean getClickable() {
		return clickable;
	}

	public boolean getBroken() {
		return durability <= 0;
	}

	/**
	 * Standing and shown.
	 */
	public boolean getActive() {
		return !getBroken() && isVisible();
	}

	public float getCenterX() {
		return mX + getWidth() / 2;
	}

	public float getCenterY() {
		return mY + getHeight() / 2;
	}

	/**
	 * {minX, maxX, minY, maxY}.
	 */
	public float[] getEdges() {
		return new float[] { mX, mX + getWidth(), mY, mY + getHeight() };
	}

	/**
	 * {centre x, centre y, half width, half height}.
	 */
	public float[] getCenterExtents() {
		return new float[] { getCenterX(), getCenterY(), getWidth() / 2, getHeight() / 2 };
	}

	/**
	 * Takes damage (twice on a critical hit) from direction (1 from the left, -1 from the right);
	 * a heavy hit is pushed that way. Returns the durability left, or -1 once this hit broke it.
	 */
	public int applyDamage(int damage, boolean critical, int direction, boolean heavy, int source) {
		if (getBroken()) {
			return -1;
		}
		durability -= critical ? 2 * damage : damage;
		if (heavy) {
			setX(mX + direction * 10 * RGame.SCALE_FACTOR);
		}
		if (durability <= 0) {
			durability = 0;
			setVisible(false);
			return -1;
		}
		return durability;
	}

	/**
	 * Hit by a shot or a body of the given force.
	 */
	public void hitByShot(float force) {
		applyDamage((int) force, false, 0, false, 0);
	}
}
