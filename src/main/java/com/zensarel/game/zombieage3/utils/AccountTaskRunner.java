package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.data.GameData;

import org.andengine.util.call.Callback;

/**
 * Sends account updates to the game server, one request per run; the callback gets the reply, or
 * null when the request failed.
 */
public class AccountTaskRunner {
    private final Callback<String> callback;
    private final boolean debug;

    private AccountTaskRunner(Callback<String> callback, boolean debug) {
        this.callback = callback;
        this.debug = debug;
    }

    public static AccountTaskRunner create(Callback<String> callback, boolean debug) {
        return new AccountTaskRunner(callback, debug);
    }

    public void run(final String payload) {
        if (debug) {
            Logger.debug("AccountTaskRunner::run()", payload);
        }
        new ResultHttpTask(callback) {
            @Override
            protected String getAddress2() {
                return GameData.getServerUrl() + "/account";
            }

            @Override
            protected String getUploadData() {
                return payload;
            }
        }.start();
    }
}
