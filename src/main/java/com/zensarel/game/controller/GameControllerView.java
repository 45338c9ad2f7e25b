package com.zensarel.game.controller;

import android.content.Context;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * A focusable view that turns Android gamepad input into listener calls: gamepad and d-pad keys,
 * the two sticks, and a hat d-pad (sent as d-pad key presses). Other keys, such as BACK, go on to
 * the activity.
 */
public class GameControllerView extends View implements GameController {

	private GameControllerListener listener;

	private int hatKey = -1;

	public GameControllerView(Context pContext) {
		super(pContext);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Takes the key focus, so gamepad keys reach this view.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestFocus();
	}

	@Override
	public void setGameControllerListener(GameControllerListener pListener) {
		listener = pListener;
	}

	private static boolean isControllerKey(int pKeyCode) {
		return KeyEvent.isGamepadButton(pKeyCode) || (pKeyCode >= KeyEvent.KEYCODE_DPAD_UP
				&& pKeyCode <= KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if (listener != null && isControllerKey(pKeyCode)) {
			listener.onKeyDown(this, pKeyCode);
			return true;
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

	@Override
	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent) {
		if (listener != null && isControllerKey(pKeyCode)) {
			listener.onKeyUp(this, pKeyCode);
			return true;
		}
		return super.onKeyUp(pKeyCode, pEvent);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent pEvent) {
		if (listener == null || !pEvent.isFromSource(InputDevice.SOURCE_JOYSTICK)
				|| pEvent.getAction() != MotionEvent.ACTION_MOVE) {
			return super.onGenericMotionEvent(pEvent);
		}
		listener.onLeftStick(this, axis(pEvent, MotionEvent.AXIS_X), axis(pEvent, MotionEvent.AXIS_Y));
		listener.onRightStick(this, axis(pEvent, MotionEvent.AXIS_Z), axis(pEvent, MotionEvent.AXIS_RZ));

		final float hatX = pEvent.getAxisValue(MotionEvent.AXIS_HAT_X);
		final float hatY = pEvent.getAxisValue(MotionEvent.AXIS_HAT_Y);
		final int key = hatX < -0.5f ? KeyEvent.KEYCODE_DPAD_LEFT : hatX > 0.5f ? KeyEvent.KEYCODE_DPAD_RIGHT
				: hatY < -0.5f ? KeyEvent.KEYCODE_DPAD_UP : hatY > 0.5f ? KeyEvent.KEYCODE_DPAD_DOWN : -1;
		if (key != hatKey) {
			if (hatKey != -1) {
				listener.onKeyUp(this, hatKey);
			}
			hatKey = key;
			if (key != -1) {
				listener.onKeyDown(this, key);
			}
		}
		return true;
	}

	/**
	 * The axis value, with the device's dead zone around the centre read as 0.
	 */
	private static float axis(MotionEvent pEvent, int pAxis) {
		final float value = pEvent.getAxisValue(pAxis);
		final InputDevice device = pEvent.getDevice();
		final InputDevice.MotionRange range = device == null ? null
				: device.getMotionRange(pAxis, pEvent.getSource());
		return range != null && Math.abs(value) <= range.getFlat() ? 0 : value;
	}
}
