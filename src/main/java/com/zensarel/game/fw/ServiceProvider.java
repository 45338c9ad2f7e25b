package com.zensarel.game.fw;

/**
 * The game's services (store, social, sign-in), which the framework activity hands out through
 * getServiceProvider().
 */
public interface ServiceProvider
{
}
