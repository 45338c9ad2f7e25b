package com.zensarel.game.controller.mapping;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The inputs a mapped control is told of: a move along one of the two d-pad axes, or a button.
 * Confirm and back are the gamepad's A and B; any other button keeps its Android key code.
 */
public final class KeyCode {

	/** Left and right; the positive way is right. */
	public static final int HORIZONTAL = MotionEvent.AXIS_X;

	/** Up and down; the positive way is down. */
	public static final int VERTICAL = MotionEvent.AXIS_Y;

	public static final int CONFIRM = KeyEvent.KEYCODE_BUTTON_A;

	public static final int BACK = KeyEvent.KEYCODE_BUTTON_B;

	private KeyCode() {
	}
}
