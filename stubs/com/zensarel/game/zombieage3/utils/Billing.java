/*
 * Stand-in for the store's in-app billing service, which no registry we reach serves.
 */
package com.zensarel.game.zombieage3.utils;

/**
 * The store here takes no payment: every purchase ends as not completed. Only a test may mark the
 * store as paid.
 */
public class Billing
{
    static boolean paid;

    /**
     * Told how a purchase ended: its error, or the sku bought with the store's record of it.
     */
    public interface PurchaseCallback
    {
        void onError(String message);

        void onSuccess(String sku, PurchaseObserver observer);
    }

    /**
     * Buys a product of the store by its sku.
     */
    public static class Purchaser
    {
        public void purchase(String sku, PurchaseCallback callback)
        {
            if (paid)
            {
                callback.onSuccess(sku, null);
            }
            else
            {
                callback.onError("Purchase not completed: " + sku);
            }
        }
    }
}
