/*
 * Stand-in for Google Play services' Status, which no registry serves.
 */
package com.google.android.gms.common.api;

/**
 * Status code of a games request: 0 is success.
 */
public class Status
{
    public static final int SIGN_IN_REQUIRED = 4;

    private final int code;

    public Status(int code)
    {
        this.code = code;
    }

    public int i4()
    {
        return code;
    }

    public boolean n4()
    {
        return code == 0;
    }
}
