/*
 * Stand-in for Google Play services' PendingResult, which no registry serves.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * The result of a games request, handed to a callback on the main thread as the service does, or
 * taken at once by a waiting caller.
 */
public class PendingResult<R>
{
    private final R result;

    public PendingResult(R result)
    {
        this.result = result;
    }

    /** Posts the result to the callback on the main thread. */
    public void h(final t<R> callback)
    {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(result));
    }

    /** Waits for the result. */
    public R d()
    {
        return result;
    }
}
