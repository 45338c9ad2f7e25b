/*
 * Stand-in for the Unity Ads SDK's MetaData, which no registry we reach serves.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

/**
 * Settings for Unity Ads: taken and committed; there is no ad network to tell.
 */
public class MetaData
{
    public MetaData(Context context)
    {
    }

    public void set(String key, Object value)
    {
    }

    public void commit()
    {
    }
}
