package com.zensarel.game.fw.utils;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.zensarel.game.fw.activity.RGame;

import org.andengine.util.call.Callback;

/**
 * The player's Facebook login. Whether the player counts as logged in is kept in the app's
 * preferences from one start to the next; a login holds when the Facebook SDK has an access token
 * that has not expired.
 */
public class FacebookHelper
{
    private static final String STORE = "facebook";
    private static final String KEY_LOGGED_IN = "logged_in";

    private static FacebookHelper instance;

    private final DataStore store;

    private FacebookHelper()
    {
        store = new DataStore(RGame.getContext(), STORE);
    }

    /** Made once; the callback learns whether the player is logged in. */
    public static void init(Callback<Boolean> callback)
    {
        instance = new FacebookHelper();
        callback.onCallback(instance.isLoggedIn());
    }

    public static FacebookHelper getInstance()
    {
        return instance;
    }

    public boolean isLoggedIn()
    {
        return "1".equals(store.getString(KEY_LOGGED_IN, "0"));
    }

    public void setLoggedIn(boolean loggedIn)
    {
        store.putString(KEY_LOGGED_IN, loggedIn ? "1" : "0", true);
    }

    /** Logs in with the current access token; the callback, if any, learns the outcome. */
    public void login(Callback<Boolean> callback)
    {
        AccessToken token = AccessToken.getCurrentAccessToken();
        boolean loggedIn = token != null && !token.isExpired();
        setLoggedIn(loggedIn);
        if (callback != null)
        {
            callback.onCallback(loggedIn);
        }
    }

    /** A login screen that returned OK leaves its token with the SDK: the login is read again. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            login(null);
        }
    }
}
