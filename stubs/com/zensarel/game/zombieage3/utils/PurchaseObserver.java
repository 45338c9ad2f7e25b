package com.zensarel.game.zombieage3.utils;

/**
 * Stands in for the store's record of a paid purchase; it is told the data of the pack bought.
 */
public interface PurchaseObserver
{
    void onPurchased(String data);
}
