/*
 * Hands out the Android key codes that scenes pass to ControllerMapping.bind, so each binding
 * matches the code that the mapping looks up.
 */
package com.zensarel.game.controller.mapping;

import android.view.KeyEvent;

/**
 * The gamepad buttons a scene binds callbacks to, as Android key codes.
 */
public final class ControllerButtons {

	private ControllerButtons() {
	}

	public static int left() {
		return KeyEvent.KEYCODE_DPAD_LEFT;
	}

	public static int right() {
		return KeyEvent.KEYCODE_DPAD_RIGHT;
	}

	public static int up() {
		return KeyEvent.KEYCODE_DPAD_UP;
	}

	public static int down() {
		return KeyEvent.KEYCODE_DPAD_DOWN;
	}

	public static int leftShoulder() {
		return KeyEvent.KEYCODE_BUTTON_L1;
	}

	public static int rightShoulder() {
		return KeyEvent.KEYCODE_BUTTON_R1;
	}

	/**
	 * ControllerMapping turns d-pad centre into this code before it looks up a binding, so both
	 * buttons reach a confirm callback.
	 */
	public static int confirm() {
		return KeyCode.CONFIRM;
	}

	public static int back() {
		return KeyCode.BACK;
	}
}
