package com.zensarel.game.controller.mapping;

import java.util.ArrayList;

/**
 * A row of controls, one after the other along its axis (across by default). A move along the
 * axis goes to the next control that can take the focus, and with wrap on, past the end to the
 * other end. The row's key (confirm by default) presses its focused control.
 */
public class MappingBuilder {

	final ArrayList<MappingUtils> cells = new ArrayList<MappingUtils>();

	int axis = KeyCode.HORIZONTAL;

	int key = KeyCode.CONFIRM;

	boolean wrap;

	boolean defaultRow;

	boolean alignEnd;

	public static MappingBuilder create() {
		return new MappingBuilder();
	}

	public MappingBuilder add(MappingUtils pCell) {
		cells.add(pCell);
		return this;
	}

	public MappingUtils getCell(int pIndex) {
		return cells.get(pIndex);
	}

	public MappingBuilder setCell(int pIndex, MappingUtils pCell) {
		cells.set(pIndex, pCell);
		return this;
	}

	public MappingBuilder setAxis(int pAxis) {
		axis = pAxis;
		return this;
	}

	public MappingBuilder setKey(int pKeyCode) {
		key = pKeyCode;
		return this;
	}

	public MappingBuilder setWrap(boolean pWrap) {
		wrap = pWrap;
		return this;
	}

	/**
	 * The focus starts in this row when the mapping names no control to start on.
	 */
	public MappingBuilder setDefaultRow(boolean pDefaultRow) {
		defaultRow = pDefaultRow;
		return this;
	}

	/**
	 * Marks the row that sits at the far end of its group: a move back into the group lands on it.
	 */
	public MappingBuilder setAlignEnd(boolean pAlignEnd) {
		alignEnd = pAlignEnd;
		return this;
	}

	/**
	 * The next control from pIndex that can take the focus, or null.
	 */
	MappingUtils next(int pIndex, boolean pPositive) {
		final int size = cells.size();
		final int step = pPositive ? 1 : -1;
		for (int i = pIndex + step, n = 1; n < size; i += step, n++) {
			if (i < 0 || i >= size) {
				if (!wrap) {
					return null;
				}
				i = (i + size) % size;
			}
			if (cells.get(i).isFocusable()) {
				return cells.get(i);
			}
		}
		return null;
	}

	/**
	 * The control that can take the focus nearest to pIndex, or null.
	 */
	MappingUtils nearest(int pIndex) {
		pIndex = Math.min(pIndex, cells.size() - 1);
		for (int d = 0; d < cells.size(); d++) {
			for (int i = pIndex - d; i <= pIndex + d; i += Math.max(1, 2 * d)) {
				if (i >= 0 && i < cells.size() && cells.get(i).isFocusable()) {
					return cells.get(i);
				}
			}
		}
		return null;
	}
}
