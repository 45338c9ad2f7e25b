package com.zensarel.game.controller.mapping;

import android.util.SparseArray;
import android.view.KeyEvent;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.util.call.Callback;

import java.util.ArrayList;

/**
 * The controls of one scene for the gamepad: groups of rows of controls, and the control that has
 * the focus. A key goes first to the focused control's listener, then to the callback bound to
 * it. Otherwise a d-pad move goes to the neighbour named for the focused control, else along its
 * row or group, else into the next group (the previous one when moving left or up); the row's
 * key (confirm) presses the focused control, and a control's own key presses it from anywhere.
 * Back that nothing takes goes back from the scene on top, as the BACK key does; so does back
 * whose bound callback leaves the focus where it was, unless the focus is on a card list.
 */
public class ControllerMapping {

	final ControllerMappable owner;

	final int sceneId;

	private final ArrayList<MappingFactory> groups = new ArrayList<MappingFactory>();

	private final SparseArray<Callback<Boolean>> callbacks = new SparseArray<Callback<Boolean>>();

	MappingUtils focused;

	private Object defaultFocus;

	private Object pendingFocus;

	private MappingUtils cardMapping;

	private final ArrayList<MappingUtils> scrollers = new ArrayList<MappingUtils>();

	/** The key pressed last, until released; a repeat of it is ignored. */
	int heldKey = -1;

	private ControllerMapping(ControllerMappable pOwner) {
		owner = pOwner;
		sceneId = pOwner.getSceneId();
	}

	public static ControllerMapping create(ControllerMappable pOwner) {
		return new ControllerMapping(pOwner);
	}

	public MappingFactory addGroup(MappingFactory pGroup) {
		groups.add(pGroup);
		return pGroup;
	}

	public MappingFactory getGroup(int pIndex) {
		return groups.get(pIndex);
	}

	/**
	 * A row of the first group.
	 */
	public MappingBuilder getRow(int pIndex) {
		return groups.get(0).rows.get(pIndex);
	}

	/**
	 * Adds a control (a MappingUtils, or what it stands for) to the first row of the first group,
	 * unless it is mapped already.
	 */
	public void addControl(Object pControl) {
		if (find(pControl) != null) {
			return;
		}
		if (groups.isEmpty()) {
			groups.add(MappingFactory.create());
		}
		if (groups.get(0).rows.isEmpty()) {
			groups.get(0).add(MappingBuilder.create());
		}
		groups.get(0).rows.get(0).add(pControl instanceof MappingUtils ? (MappingUtils) pControl
				: MappingUtils.of(pControl));
	}

	/**
	 * Adds a scrolling card list to the row as one control. A list that is a MappingListener is
	 * told of the keys while it has the focus; the options are the list's own. The control is kept
	 * as the card mapping.
	 */
	public MappingUtils addScroller(IEntity pList, MappingBuilder pRow, boolean... pOptions) {
		cardMapping = MappingUtils.of(pList);
		if (pList instanceof MappingUtils.MappingListener) {
			cardMapping.setListener((MappingUtils.MappingListener) pList);
		}
		pRow.add(cardMapping);
		scrollers.add(cardMapping);
		return cardMapping;
	}

	public MappingUtils getCardMapping() {
		return cardMapping;
	}

	public void setCardMapping(MappingUtils pCardMapping) {
		cardMapping = pCardMapping;
	}

	/**
	 * Calls the callback when the gamepad button (see ControllerButtons) is pressed.
	 */
	public void bind(int pButton, Callback<Boolean> pCallback) {
		callbacks.put(pButton, pCallback);
	}

	/**
	 * Moves the focus to the control, given as its MappingUtils or what it stands for.
	 */
	public void focus(Object pControl) {
		final MappingUtils cell = find(pControl);
		if (cell != null) {
			focusCell(cell, null, -1);
		}
	}

	/**
	 * The control focused each time the scene is entered.
	 */
	public void setDefaultFocus(Object pControl) {
		defaultFocus = pControl;
	}

	/**
	 * The control focused the next time the scene is entered, once.
	 */
	public void setPendingFocus(Object pControl) {
		pendingFocus = pControl;
	}

	/**
	 * Takes the focus off the control, back to the default one, and drops it as the card mapping.
	 */
	public void remove(MappingUtils pCell) {
		if (cardMapping == pCell) {
			cardMapping = null;
		}
		if (focused == pCell) {
			focusCell(null, null, -1);
			final MappingUtils cell = defaultCell();
			focusCell(cell == pCell ? null : cell, null, -1);
		}
	}

	/**
	 * A gamepad key (Android key code) was pressed. With pIgnoreRepeat, pressing the key that is
	 * still held does nothing.
	 */
	public void onKeyDown(int pKeyCode, boolean pIgnoreRepeat) {
		if (pIgnoreRepeat && pKeyCode == heldKey) {
			return;
		}
		heldKey = pKeyCode;
		final boolean across = pKeyCode == KeyEvent.KEYCODE_DPAD_LEFT || pKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
		final boolean upDown = pKeyCode == KeyEvent.KEYCODE_DPAD_UP || pKeyCode == KeyEvent.KEYCODE_DPAD_DOWN;
		final int axis = across ? KeyCode.HORIZONTAL : upDown ? KeyCode.VERTICAL : -1;
		final boolean positive = axis < 0 || pKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| pKeyCode == KeyEvent.KEYCODE_DPAD_DOWN;
		final int key = axis >= 0 ? axis : pKeyCode == KeyEvent.KEYCODE_DPAD_CENTER ? KeyCode.CONFIRM : pKeyCode;

		final MappingUtils before = focused;
		if (focused != null && focused.listener != null && focused.listener.onNavigate(positive, key)) {
			return;
		}
		final Callback<Boolean> callback = callbacks.get(axis >= 0 ? pKeyCode : key);
		if (callback != null) {
			callback.onCallback(Boolean.TRUE);
			if (key == KeyCode.BACK && focused == before && !scrollers.contains(focused)) {
				back();
			}
		} else if (axis >= 0) {
			if (focused == null) {
				focusCell(defaultCell(), null, -1);
			} else {
				move(axis, positive);
			}
		} else {
			final int[] at = locate(focused);
			if (at != null && groups.get(at[0]).rows.get(at[1]).key == key) {
				focused.confirm();
			} else {
				final MappingUtils cell = findKey(key);
				if (cell != null) {
					cell.confirm();
				} else if (key == KeyCode.BACK && focused == before) {
					back();
				}
			}
		}
	}

	/**
	 * A gamepad key was released: it may act again (the flag is the one given to onKeyDown).
	 */
	public void onKeyUp(int pKeyCode, boolean pIgnoreRepeat) {
		if (pKeyCode == heldKey) {
			heldKey = -1;
		}
	}

	/**
	 * Clears the held key and puts the focus on the default control.
	 */
	void reset() {
		heldKey = -1;
		focusCell(null, null, -1);
		focusCell(defaultCell(), null, -1);
	}

	/**
	 * Goes back from the scene on top: this mapping's scene, or the child scene shown over it.
	 */
	private void back() {
		if (owner instanceof Scene) {
			Scene top = (Scene) owner;
			while (top.hasChildScene()) {
				top = top.getChildScene();
			}
			top.back();
		}
	}

	void focusCell(MappingUtils pCell, Boolean pPositive, int pKeyCode) {
		if (pCell == focused) {
			return;
		}
		final MappingUtils old = focused;
		focused = pCell;
		if (old != null) {
			old.setFocused(false, pPositive, pKeyCode);
		}
		if (pCell != null) {
			pCell.setFocused(true, pPositive, pKeyCode);
		}
	}

	private void move(int pAxis, boolean pPositive) {
		MappingUtils to = focused.neighbors[pAxis * 2 + (pPositive ? 1 : 0)];
		final int[] at = locate(focused);
		if (to == null && at != null) {
			final MappingFactory group = groups.get(at[0]);
			final MappingBuilder row = group.rows.get(at[1]);
			if (row.axis == pAxis) {
				to = row.next(at[2], pPositive);
			} else if (group.axis == pAxis) {
				to = group.next(at[1], at[2], pPositive);
			}
			final int step = pPositive ? 1 : -1;
			for (int g = at[0] + step; to == null && g >= 0 && g < groups.size(); g += step) {
				to = groups.get(g).entry(pPositive);
			}
		}
		if (to != null) {
			focusCell(to, pPositive, pAxis);
		}
	}

	/**
	 * The pending control, else the default one, else one marked default, else the first of a
	 * default row, else the first that can take the focus.
	 */
	private MappingUtils defaultCell() {
		MappingUtils cell = find(pendingFocus);
		pendingFocus = null;
		if (cell == null) {
			cell = find(defaultFocus);
		}
		MappingUtils rowFirst = null, first = null;
		for (MappingFactory group : groups) {
			for (MappingBuilder row : group.rows) {
				if (row.defaultRow && rowFirst == null) {
					rowFirst = row.nearest(0);
				}
				for (MappingUtils c : row.cells) {
					if (c.isDefault && cell == null) {
						cell = c;
					}
					if (first == null && c.isFocusable()) {
						first = c;
					}
				}
			}
		}
		return cell != null ? cell : rowFirst != null ? rowFirst : first;
	}

	private MappingUtils find(Object pControl) {
		if (pControl == null || pControl instanceof MappingUtils) {
			return (MappingUtils) pControl;
		}
		for (MappingFactory group : groups) {
			for (MappingBuilder row : group.rows) {
				for (MappingUtils c : row.cells) {
					if (c.target == pControl) {
						return c;
					}
				}
			}
		}
		return null;
	}

	private MappingUtils findKey(int pKeyCode) {
		for (MappingFactory group : groups) {
			for (MappingBuilder row : group.rows) {
				for (MappingUtils c : row.cells) {
					if (c.key == pKeyCode && c.isSelectable()) {
						return c;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Group, row and place of the control's first appearance, or null.
	 */
	private int[] locate(MappingUtils pCell) {
		for (int g = 0; g < groups.size(); g++) {
			final ArrayList<MappingBuilder> rows = groups.get(g).rows;
			for (int r = 0; r < rows.size(); r++) {
				final int c = rows.get(r).cells.indexOf(pCell);
				if (c >= 0) {
					return new int[] { g, r, c };
				}
			}
		}
		return null;
	}
}
