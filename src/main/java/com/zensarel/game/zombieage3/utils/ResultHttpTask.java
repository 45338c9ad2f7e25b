/*
 * Reports every failure through the success callback with null, so callers handle one callback and
 * test the reply for null.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.util.call.Callback;

public abstract class ResultHttpTask extends HttpConnectionTask {

    protected ResultHttpTask(Callback<String> pSuccessCb) {
        super(pSuccessCb, null);
    }

    @Override
    protected void notifyFailure() {
        notifySuccess(null);
    }

}
