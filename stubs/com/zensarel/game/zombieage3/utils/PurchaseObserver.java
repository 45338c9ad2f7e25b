/*
 * Stand-in for the store's record of a paid purchase, which no registry we reach serves.
 */
package com.zensarel.game.zombieage3.utils;

/**
 * Told the data of the pack bought.
 */
public interface PurchaseObserver
{
    void onPurchased(String data);
}
