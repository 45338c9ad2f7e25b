package com.zensarel.game.zombieage3.utils;

/**
 * Whether a store purchase is under way: from its start until the store reports it paid or failed.
 */
public class PurchaseState {
    private static boolean purchasing;

    public static void start() {
        purchasing = true;
    }

    public static void finish() {
        purchasing = false;
    }

    public static boolean isPurchasing() {
        return purchasing;
    }
}
