package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.Array;

/**
 * Keeps the store's records of the purchases paid in this session.
 */
public class ObserverManager {
    private final Array<PurchaseObserver> observers = new Array<PurchaseObserver>();

    public void addObserver(PurchaseObserver observer) {
        observers.add(observer);
    }
}
