/*
 * Stand-in for GameHelper of Google's BaseGameUtils sample library, which no registry serves: it
 * keeps the Play Games client of one activity and tells the activity how sign-in went.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in and out through the client. A player who signed in is signed in again when
 * the activity starts, until they sign out.
 */
public class GameHelper
{
    /** The activity's sign-in outcome: h() failed or signed out, u() succeeded. */
    public interface GameHelperListener
    {
        void h();

        void u();
    }

    private static final String KEY_SIGNED_IN = "signed_in";

    private final GoogleApiClient client;
    private final GameHelperListener listener;
    private final SharedPreferences preferences;

    public GameHelper(Activity activity, GameHelperListener listener)
    {
        this.client = new GoogleApiClient(activity);
        this.listener = listener;
        this.preferences = activity.getSharedPreferences("game_helper", Activity.MODE_PRIVATE);
    }

    public GoogleApiClient getApiClient()
    {
        return client;
    }

    public boolean isSignedIn()
    {
        return client.u();
    }

    /** Signs in again a player who was signed in before; otherwise reports no sign-in. */
    public void onStart()
    {
        if (preferences.getBoolean(KEY_SIGNED_IN, false))
        {
            beginUserInitiatedSignIn();
        }
        else
        {
            listener.h();
        }
    }

    public void beginUserInitiatedSignIn()
    {
        client.connect();
        preferences.edit().putBoolean(KEY_SIGNED_IN, client.u()).apply();
        if (client.u())
        {
            listener.u();
        }
        else
        {
            listener.h();
        }
    }

    /** Signs out. */
    public void T()
    {
        client.i();
        preferences.edit().putBoolean(KEY_SIGNED_IN, false).apply();
        listener.h();
    }
}
