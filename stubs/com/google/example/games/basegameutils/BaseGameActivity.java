/*
 * Stand-in for BaseGameActivity of Google's BaseGameUtils sample library, which no registry serves.
 * Here it extends the game's framework activity; its members keep the short names the game calls.
 */
package com.google.example.games.basegameutils;

import android.app.AlertDialog;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.zensarel.game.fw.activity.RGame;

/**
 * Activity with Play Games sign-in: the helper D is made in onCreate, before the game starts, and signs a returning player
 * in on start. The outcome comes to h() (failed or signed out) and u() (signed in).
 */
public abstract class BaseGameActivity extends RGame implements GameHelper.GameHelperListener
{
    protected GameHelper D;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The engine's start in RGame already asks whether the player is signed in.
        D = new GameHelper(this, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        D.onStart();
    }

    /** The Play Games client. */
    public GoogleApiClient C0()
    {
        return D.getApiClient();
    }

    /** Whether the player is signed in. */
    public boolean H0()
    {
        return D.isSignedIn();
    }

    /** Signs the player in. */
    public void y0()
    {
        D.beginUserInitiatedSignIn();
    }

    /** The invitation that came with the sign-in; a sign-in on this device brings none. */
    public String E0()
    {
        return null;
    }

    /** Shows a message with an OK button. */
    public void L0(String title, String message)
    {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create().show();
    }

    /** Signs the player out. */
    protected void M0()
    {
        D.T();
    }
}
