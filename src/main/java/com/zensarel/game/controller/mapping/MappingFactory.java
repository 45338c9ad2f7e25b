package com.zensarel.game.controller.mapping;

import java.util.ArrayList;

/**
 * A group of rows, one after the other along its axis (downwards by default). A move along the
 * axis goes to the nearest control of the next row.
 */
public class MappingFactory {

	final ArrayList<MappingBuilder> rows = new ArrayList<MappingBuilder>();

	int axis = KeyCode.VERTICAL;

	public static MappingFactory create() {
		return new MappingFactory();
	}

	public MappingFactory add(MappingBuilder pRow) {
		rows.add(pRow);
		return this;
	}

	public MappingFactory add(int pIndex, MappingBuilder pRow) {
		rows.add(pIndex, pRow);
		return this;
	}

	public MappingFactory setRow(int pIndex, MappingBuilder pRow) {
		rows.set(pIndex, pRow);
		return this;
	}

	public MappingFactory setAxis(int pAxis) {
		axis = pAxis;
		return this;
	}

	/**
	 * The control nearest to pCell's place in the next row from pRow that has one, or null.
	 */
	MappingUtils next(int pRow, int pCell, boolean pPositive) {
		for (int r = pRow + (pPositive ? 1 : -1); r >= 0 && r < rows.size(); r += pPositive ? 1 : -1) {
			final MappingUtils cell = rows.get(r).nearest(pCell);
			if (cell != null) {
				return cell;
			}
		}
		return null;
	}

	/**
	 * Where a move into the group lands: its first control, or coming back, its last one (in the
	 * row aligned to the end, if one is).
	 */
	MappingUtils entry(boolean pPositive) {
		MappingUtils found = null;
		for (int r = 0; r < rows.size(); r++) {
			final MappingBuilder row = rows.get(pPositive ? r : rows.size() - 1 - r);
			final MappingUtils cell = row.nearest(pPositive ? 0 : row.cells.size() - 1);
			if (cell != null && (pPositive || row.alignEnd)) {
				return cell;
			}
			if (found == null) {
				found = cell;
			}
		}
		return found;
	}
}
