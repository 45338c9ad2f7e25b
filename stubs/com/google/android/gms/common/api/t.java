/*
 * Stand-in for Google Play services' ResultCallback (obfuscated name t), which no registry serves.
 */
package com.google.android.gms.common.api;

/**
 * Receives the result of a games request.
 */
public interface t<R>
{
    void a(R result);
}
