package com.zensarel.game.controller;

/**
 * Receives the input of a gamepad: the stick positions (each axis from -1 to 1, 0 at rest) and
 * its buttons as Android key codes. A key method returns true when it used the key.
 */
public interface GameControllerListener {

	void onLeftStick(GameController pSource, float pX, float pY);

	void onRightStick(GameController pSource, float pX, float pY);

	boolean onKeyDown(GameController pSource, int pKeyCode);

	boolean onKeyUp(GameController pSource, int pKeyCode);
}
