package com.zensarel.game.zombieage3.utils;

/**
 * Told about the ad a card or scene asked for: whether one is ready, and when it was closed.
 */
public interface AdListener
{
    void onAdReady();

    void onAdClosed();
}
