/*
 * Base for persisted values that each read and write one encrypted string in a DataStore. A
 * subclass supplies toValueString and parseValue; flush writes the encrypted key and value when
 * the item is dirty, save adds a commit, and load or populate read the stored text back through
 * parseValue. The key and store are set from outside, usually by a parent DataGroup, and an item
 * lacking either is skipped by load and flush. The two save flags are static, so they apply to
 * every item at once.
 */
package com.zensarel.game.fw.data.fun;

import com.zensarel.game.fw.utils.DataStore;
import com.zensarel.game.fw.utils.Encryptor;
import com.zensarel.game.fw.utils.Logger;
import config.AdConfig;

import org.json.JSONObject;

/**
 * DataItem
 */
public abstract class DataItem
{

    /**
     * When false, flush returns at once for every item, so nothing is written until it is turned
     * back on.
     */
    private static boolean globalSaveEnabled = true;
    /**
     * Passed to the store on writes; DataGroup.flush turns it off while flushing its children and commits once.
     */
    private static boolean localSaveEnabled = true;

    private int itemId;
    protected boolean dirty = false;
    private String key;
    private DataStore store;

    protected DataItem(int id)
    {
        this.itemId = id;
    }

    /**
     * Looks up the encrypted key in the JSON object and parses the decrypted value; any failure,
     * including a missing key, is caught and only printed in debug builds, so the item keeps its
     * current value.
     */
    @SuppressWarnings("unchecked")
    public static <T extends DataItem> T populate(T item, JSONObject obj)
    {
        try
        {
            String key = item.encodedKey();
            if (key != null)
            {
                final Object raw = obj.get(key);
                if (raw != null)
                {
                    item.parseValue(Encryptor.getInstance().decrypt(raw.toString()));
                }
            }
        } catch (Exception e)
        {
            if (AdConfig.isDebug())
            {
                e.printStackTrace();
            }
        }

        return (T) item;
    }

    private final String encodedValue()
    {
        String val = toValueString();
        if (val != null)
        {
            return Encryptor.getInstance().encrypt(val);
        }
        return null;
    }

    protected abstract void parseValue(String raw);

    protected void init()
    {
        // do nothing
    }

    /**
     * Logs this item's key and value.
     */
    protected void debugPrint()
    {
        Logger.debug(this.getClass().getSimpleName(), "key =", getKey(), "data =", toValueString());
    }

    /**
     * Only this item's key, not children.
     */
    protected void saveItem()
    {
        String key = encodedKey();
        if (key != null)
        {
            // Calls remove with the encrypted key rather than writing a value.
            getStore().remove(key, isLocalSaveEnabled());
        }
    }

    protected abstract String toValueString();

    /**
     * Writes the encoded value to the store if dirty, without committing.
     */
    public void flush()
    {
        if (!isGlobalSaveEnabled())
        {
            return;
        }

        // dirty stays true when nothing is written, so a later flush tries again.
        if (isDirty() && getStore() != null)
        {
            final String data = toValueString();
            if (data != null)
            {
                String key = encodedKey();
                String val = encodedValue();
                if (key != null && val != null)
                {
                    getStore().putString(key, val, isLocalSaveEnabled());

                    dirty = false;
                }
            }
        }
    }

    /**
     * Flushes and then commits the store.
     */
    public void save()
    {
        flush();
        commit();
    }

    public void setDirty(boolean d)
    {
        dirty = d;
    }

    protected void attachKey(String key)
    {
        this.key = key;
    }

    protected void setStore(DataStore store)
    {
        this.store = store;
    }
    
    public void setKey(String key)
    {
        attachKey(key);
    }

    public void commit()
    {
        if (getStore() != null)
        {
            getStore().commit();
        }
    }

    protected void setLocalSaveEnabled(boolean b)
    {
        localSaveEnabled = b;
    }

    /**
     * Although called on an instance, this sets the shared static flag for all items.
     */
    public void setGlobalSaveEnabled(boolean b)
    {
        globalSaveEnabled = b;
    }

    protected final String encodedKey()
    {
        String key = getKey();
        if (key != null)
        {
            return Encryptor.getInstance().encrypt(key);
        }
        return null;
    }

    public String getKey()
    {
        return key;
    }

    public DataStore getStore()
    {
        return store;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    protected boolean isLocalSaveEnabled()
    {
        return localSaveEnabled;
    }

    public boolean isGlobalSaveEnabled()
    {
        return globalSaveEnabled;
    }

    public void load()
    {
        if (getStore() != null)
        {
            String key = encodedKey();
            if (key == null)
            {
                return;
            }

            // A missing entry leaves the current value untouched; a parseValue failure here is not
            // caught.
            String raw = getStore().getString(key, null);
            if (raw != null)
            {
                String val = Encryptor.getInstance().decrypt(raw);
                parseValue(val);
            }
        }
    }

    public int getId()
    {
        return itemId;
    }
}
