/*
 * Stand-in for the Facebook SDK's AccessToken, which no registry we reach serves.
 */
package com.facebook;

import java.util.Date;

/**
 * A Facebook login: the user id and when it expires. There is no current token until one is set,
 * so a player counts as not logged in.
 */
public class AccessToken
{
    private static AccessToken current;

    private final String userId;
    private final Date expires;

    public AccessToken(String userId, Date expires)
    {
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken()
    {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token)
    {
        current = token;
    }

    public String getUserId()
    {
        return userId;
    }

    public boolean isExpired()
    {
        return new Date().after(expires);
    }
}
