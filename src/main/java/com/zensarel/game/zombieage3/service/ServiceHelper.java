package com.zensarel.game.zombieage3.service;

import android.app.Activity;
import android.content.Intent;

import com.zensarel.game.fw.ServiceProvider;

/**
 * The game's services as the framework activity hands them out (store, social, sign-in). None of
 * them opens a screen of its own: the store pays through RGame's purchaser and the sign-in helper
 * takes its own results, so every activity result goes on to it.
 */
public class ServiceHelper implements ServiceProvider
{
    private static ServiceHelper instance;

    public static void init(Activity activity)
    {
        instance = new ServiceHelper();
    }

    public static ServiceHelper getInstance()
    {
        return instance;
    }

    /** Whether the result was taken here; it never is. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }
}
