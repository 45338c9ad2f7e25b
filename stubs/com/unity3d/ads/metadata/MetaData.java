/*
 * Stand-in for the Unity Ads SDK's MetaData, which no registry we reach serves.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings for Unity Ads: values set are kept once committed.
 */
public class MetaData
{
    private static final Map<String, Object> committed = new HashMap<>();

    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context)
    {
    }

    public void set(String key, Object value)
    {
        values.put(key, value);
    }

    public void commit()
    {
        committed.putAll(values);
    }
}
