/*
 * Stand-in for Google Play services' AbstractDataBuffer (obfuscated name a_2), which no registry
 * serves.
 */
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of entries returned by a request. Closing it releases the entries.
 */
public abstract class a_2<T>
{
    protected List<T> items;

    protected a_2(List<T> items)
    {
        this.items = items;
    }

    public int getCount()
    {
        return items.size();
    }

    public T get(int index)
    {
        return items.get(index);
    }

    public void close()
    {
        items = new ArrayList<>();
    }
}
