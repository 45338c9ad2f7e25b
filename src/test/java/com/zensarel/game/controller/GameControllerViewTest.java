/*
 * Checks that GameControllerView passes gamepad input to its listener: key events for controller
 * buttons, and joystick motion events whose hat axis also turns into d-pad key presses. The
 * listener writes each call into calls as a string, so one assertion checks both which calls came
 * and their order, while a back key must be left unconsumed.
 */
package com.zensarel.game.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameControllerViewTest {

	private final List<String> calls = new ArrayList<String>();

	private final GameControllerView view = new GameControllerView(RuntimeEnvironment.getApplication());

	{
		view.setGameControllerListener(new GameControllerListener() {
			@Override
			public void onLeftStick(GameController pSource, float pX, float pY) {
				calls.add("left " + pX + " " + pY);
			}

			@Override
			public void onRightStick(GameController pSource, float pX, float pY) {
			}

			@Override
			public boolean onKeyDown(GameController pSource, int pKeyCode) {
				// Returns true, since a list add always succeeds, so every key the view forwards
				// is reported as handled.
				return calls.add("down " + pKeyCode);
			}

			@Override
			public boolean onKeyUp(GameController pSource, int pKeyCode) {
				return calls.add("up " + pKeyCode);
			}
		});
	}

	private static MotionEvent stick(float pX, float pY, float pHatX) {
		final MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		final MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(MotionEvent.AXIS_X, pX);
		coords.setAxisValue(MotionEvent.AXIS_Y, pY);
		coords.setAxisValue(MotionEvent.AXIS_HAT_X, pHatX);
		// A single-pointer move from a joystick source, so the view reads it as stick and hat
		// input.
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
				new MotionEvent.PointerProperties[] { properties }, new MotionEvent.PointerCoords[] { coords },
				0, 0, 1, 1, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
	}

	@Test
	public void gamepadKeysAndSticksReachTheListenerAndOtherKeysPassOn() {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A));
		final boolean back = view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchGenericMotionEvent(stick(0.5f, -1, 1));
		view.dispatchGenericMotionEvent(stick(0, 0, 0));

		assertFalse(back);
		// The first stick event reports the left stick as given and, with hat X at 1, a DPAD_RIGHT
		// down; the centred event reports 0,0 and then releases DPAD_RIGHT.
		assertEquals(Arrays.asList("down " + KeyEvent.KEYCODE_BUTTON_A, "up " + KeyEvent.KEYCODE_BUTTON_A,
				"left 0.5 -1.0", "down " + KeyEvent.KEYCODE_DPAD_RIGHT, "left 0.0 0.0",
				"up " + KeyEvent.KEYCODE_DPAD_RIGHT), calls);
	}
}
