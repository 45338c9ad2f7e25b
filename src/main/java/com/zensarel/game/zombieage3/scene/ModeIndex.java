/*
 * Declares seven consecutive int constants, 0 through 6, which any class implementing or
 * referencing this interface can share.
 */
package com.zensarel.game.zombieage3.scene;

public interface ModeIndex {
	public static final int INDEX_0 = 0;
	public static final int INDEX_1 = 1;
	public static final int INDEX_2 = 2;
	public static final int INDEX_3 = 3;
	public static final int INDEX_4 = 4;
	public static final int INDEX_5 = 5;
	public static final int INDEX_6 = 6;
}
