package com.zensarel.game.zombieage3.card;

/**
 * A card that answers whether a point lies on it and may show a data object; cards built around
 * one object take it through setData, the others ignore it.
 */
public interface Selectable
{
	default void setData(Object data)
	{
	}

	boolean contains(float pX, float pY);
}
