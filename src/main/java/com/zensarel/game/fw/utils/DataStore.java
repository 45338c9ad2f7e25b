package com.zensarel.game.fw.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's persistent key-value store: one private SharedPreferences file. Writes go to one
 * pending editor; a write with commitNow, or commit(), makes them durable.
 */
public class DataStore
{

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public DataStore(Context context, String name)
    {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor editor()
    {
        if (editor == null)
        {
            editor = prefs.edit();
        }
        return editor;
    }

    public String getString(String key, String def)
    {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value, boolean commitNow)
    {
        editor().putString(key, value);
        if (commitNow)
        {
            commit();
        }
    }

    public void remove(String key, boolean commitNow)
    {
        editor().remove(key);
        if (commitNow)
        {
            commit();
        }
    }

    public void commit()
    {
        if (editor != null)
        {
            editor.commit();
            editor = null;
        }
    }
}
