package com.zensarel.game.controller.mapping;

import android.graphics.PointF;

import com.zensarel.game.fw.activity.RGame;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * One control of a mapping: the thing it stands for (an entity, a Highlightable, or nothing when
 * its listener does the work), the neighbours named for it, the key that presses it from anywhere,
 * and whether a d-pad move may land on it. Also draws the focus highlight of an entity.
 */
public class MappingUtils {

	/** Tag of the highlight sprite attached to an entity. */
	private static final int HIGHLIGHT_TAG = 0x6C18;

	final Object target;

	MappingListener listener;

	boolean autoFocus = true;

	boolean isDefault;

	int key = -1;

	/** By direction: 0 left, 1 right, 2 up, 3 down. */
	final MappingUtils[] neighbors = new MappingUtils[4];

	private MappingUtils(Object pTarget) {
		target = pTarget;
	}

	public static MappingUtils of(Object pTarget) {
		return new MappingUtils(pTarget);
	}

	public MappingUtils setListener(MappingListener pListener) {
		listener = pListener;
		return this;
	}

	/**
	 * With false, d-pad moves pass over this control: only a focus call from the scene reaches it.
	 */
	public MappingUtils setAutoFocus(boolean pAutoFocus) {
		autoFocus = pAutoFocus;
		return this;
	}

	/**
	 * Makes this control the one focused when the scene is entered, unless the mapping names one.
	 */
	public MappingUtils setDefault(boolean pDefault) {
		isDefault = pDefault;
		return this;
	}

	/**
	 * The key (a KeyCode) that presses this control wherever the focus is.
	 */
	public MappingUtils setKey(int pKeyCode) {
		key = pKeyCode;
		return this;
	}

	/**
	 * The control a d-pad move from this one goes to: direction 0 left, 1 right, 2 up, 3 down. The
	 * opposite move from the neighbour comes back here, unless it has a neighbour that way.
	 */
	public MappingUtils setNeighbor(int pDirection, MappingUtils pNeighbor) {
		neighbors[pDirection] = pNeighbor;
		if (pNeighbor.neighbors[pDirection ^ 1] == null) {
			pNeighbor.neighbors[pDirection ^ 1] = this;
		}
		return this;
	}

	/**
	 * True while the control is shown: its entity and every parent are visible.
	 */
	public boolean isSelectable() {
		if (target instanceof IEntity) {
			for (IEntity e = (IEntity) target; e != null; e = e.getParent()) {
				if (!e.isVisible()) {
					return false;
				}
			}
		}
		return true;
	}

	boolean isFocusable() {
		return autoFocus && isSelectable();
	}

	/**
	 * Shows or hides the focus on the control.
	 */
	public void setSelected(boolean pSelected) {
		if (target instanceof Highlightable) {
			((Highlightable) target).setHighlighted(pSelected);
		} else if (target instanceof IEntity) {
			setHighlight((IEntity) target, pSelected);
		}
	}

	void setFocused(boolean pFocused, Boolean pPositive, int pKeyCode) {
		setSelected(pFocused);
		if (listener != null) {
			if (pFocused) {
				listener.onFocusGained(pPositive, pKeyCode);
			} else {
				listener.onFocusLost();
			}
		}
	}

	/**
	 * Confirm on this control: its listener may take it, else the control is pressed.
	 */
	void confirm() {
		if (listener == null || !listener.onConfirm()) {
			press();
		}
	}

	/**
	 * Presses the control as a finger would: a touch down and up at its centre.
	 */
	void press() {
		if (target instanceof ITouchArea) {
			final ITouchArea area = (ITouchArea) target;
			final float[] local = new float[2];
			getAnchor(target, local);
			final float[] scene = area.convertLocalToSceneCoordinates(local[0], local[1]);
			final float x = scene[0], y = scene[1];
			area.onAreaTouched(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN, 0, null), local[0], local[1]);
			area.onAreaTouched(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP, 0, null), local[0], local[1]);
		}
	}

	private static void getAnchor(Object pTarget, float[] pLocal) {
		if (pTarget instanceof RectangularShape) {
			pLocal[0] = ((RectangularShape) pTarget).getWidth() * 0.5f;
			pLocal[1] = ((RectangularShape) pTarget).getHeight() * 0.5f;
		}
	}

	/**
	 * The point a press goes to, the centre of the target moved by the offset: in the target's
	 * own coordinates and in scene coordinates.
	 */
	public static void getAnchor(Highlightable pTarget, PointF pLocal, PointF pScene, float pOffsetX,
			float pOffsetY) {
		final float[] local = new float[2];
		getAnchor(pTarget, local);
		local[0] += pOffsetX;
		local[1] += pOffsetY;
		pLocal.set(local[0], local[1]);
		final float[] scene = ((IEntity) pTarget).convertLocalToSceneCoordinates(local[0], local[1]);
		pScene.set(scene[0], scene[1]);
	}

	/**
	 * Attaches a hidden highlight of the given size to the target, shown by setHighlight.
	 */
	public static Sprite highlight(IEntity pTarget, ITextureRegion pRegion, float pWidth, float pHeight) {
		return highlight(pTarget, pRegion, pWidth, pHeight, 0, 0);
	}

	/**
	 * As above, with the highlight placed at (pX, pY) in the target.
	 */
	public static Sprite highlight(IEntity pTarget, ITextureRegion pRegion, float pWidth, float pHeight,
			float pX, float pY) {
		final Sprite sprite = new Sprite(pX, pY, pWidth, pHeight, pRegion, RGame.vbo);
		sprite.setTag(HIGHLIGHT_TAG);
		sprite.setVisible(false);
		pTarget.attachChild(sprite);
		return sprite;
	}

	/**
	 * Shows or hides the highlight that highlight() attached to the target, if any.
	 */
	public static void setHighlight(IEntity pTarget, boolean pVisible) {
		for (int i = pTarget.getChildCount() - 1; i >= 0; i--) {
			final IEntity child = pTarget.getChildByIndex(i);
			if (child.getTag() == HIGHLIGHT_TAG) {
				child.setVisible(pVisible);
			}
		}
	}

	/**
	 * What a control's owner is told while the control has the focus.
	 */
	public interface MappingListener {

		/**
		 * A key on the focused control: a d-pad move (KeyCode.HORIZONTAL or VERTICAL, pPositive
		 * true for right or down) or a button press (pPositive true). Returns true when it took
		 * the key, so the mapping does nothing more with it.
		 */
		boolean onNavigate(boolean pPositive, int pKeyCode);

		/**
		 * The focus came to the control by a move (as in onNavigate), or from the scene (null,
		 * -1).
		 */
		void onFocusGained(Boolean pPositive, int pKeyCode);

		void onFocusLost();

		/**
		 * Confirm on the focused control; returns true to keep it from being pressed.
		 */
		boolean onConfirm();
	}
}
