package com.zensarel.game.controller;

/**
 * A source of gamepad input: it reports sticks and buttons to its listener.
 */
public interface GameController {

	void setGameControllerListener(GameControllerListener pListener);
}
