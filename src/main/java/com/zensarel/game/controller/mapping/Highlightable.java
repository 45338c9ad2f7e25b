package com.zensarel.game.controller.mapping;

/**
 * Something on screen that shows whether the controller focus is on it.
 */
public interface Highlightable {

	void setHighlighted(boolean pHighlighted);
}
