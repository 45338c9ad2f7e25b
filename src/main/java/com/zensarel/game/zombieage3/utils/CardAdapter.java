package com.zensarel.game.zombieage3.utils;

import java.util.ArrayList;

/**
 * Makes and fills the cards of a CardScroller: a card is made the first time its position is asked
 * for and kept for later; a fixed card takes the place of a made one.
 */
public abstract class CardAdapter<T> {

    private final ArrayList<T> items = new ArrayList<T>();
    private int count;

    protected abstract T createItem();

    protected abstract void bindItem(T item, int position);

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public T getItem(int position) {
        while (items.size() <= position) {
            items.add(null);
        }
        T item = items.get(position);
        if (item == null) {
            items.set(position, item = createItem());
        }
        return item;
    }

    public void setFixedCard(int position, T card) {
        while (items.size() <= position) {
            items.add(null);
        }
        items.set(position, card);
    }

    /**
     * Fills the card at the position and returns it.
     */
    public T bind(int position) {
        T item = getItem(position);
        bindItem(item, position);
        return item;
    }
}
