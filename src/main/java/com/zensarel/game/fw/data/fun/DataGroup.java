/*
 * Container item that holds child DataItems and forwards its lifecycle calls to them: init, load,
 * debugPrint, setDirty, setStore and attachKey all run on the group first and then on each child
 * in order. Each child's key is built from the group's key and the child's id, so nested groups
 * form dotted paths. The group has no value of its own, since toValueString returns null, and
 * flush writes only the children. Child ids must be unique within a group; insert rejects
 * duplicates.
 */
package com.zensarel.game.fw.data.fun;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.utils.DataStore;

import java.util.Comparator;

import org.andengine.util.exception.AndEngineRuntimeException;

public class DataGroup extends DataItem
{

    /**
     * Created lazily by insert; null until the first child is added, which is why most loops check
     * it.
     */
    protected Array<DataItem> items;

    public DataGroup(int id)
    {
        super(id);
    }

    /**
     * For a group key "player" and child id 3 this gives "player.3"; a child group with its own
     * child 1 gives "player.3.1".
     */
    private String childKey(int id)
    {
        return getKey() + "." + id;
    }

    /**
     * A group without a key leaves the child unkeyed; attachKey later assigns keys to all existing
     * children.
     */
    private void assignKey(DataItem item)
    {
        if (getKey() != null)
        {
            item.attachKey(childKey(item.getId()));
        }
    }

    @Override
    protected void parseValue(String data)
    {
        // empty
    }

    @Override
    protected void init()
    {
        super.init();
        if (items != null)
        {
            for (int i = 0; i < items.size; i++)
            {
                items.get(i).init();
            }
        }
    }

    @Override
    protected void debugPrint()
    {
        super.debugPrint();
        if (items != null)
        {
            for (int i = 0; i < items.size; i++)
            {
                items.get(i).debugPrint();
            }
        }
    }

    @Override
    public void flush()
    {
        // The local-save flag is static and shared by every item, so clearing it here makes each
        // child pass false on its writes; one commit follows after all children are flushed, and
        // the old flag is restored afterwards.
        boolean oldLocalSave = isLocalSaveEnabled();
        if (oldLocalSave)
        {
            setLocalSaveEnabled(false);
        }
        super.flush();
        if (items != null)
        {
            for (int i = 0; i < items.size; i++)
            {
                items.get(i).flush();
            }
        }
        
        if (oldLocalSave)
        {
            commit();
        }
        setLocalSaveEnabled(oldLocalSave);
    }

    @Override
    public void setDirty(boolean dirty)
    {
        super.setDirty(dirty);

        if (items != null)
        {
            for (int i = 0; i < items.size; i++)
            {
                items.get(i).setDirty(dirty);
            }
        }
    }

    @Override
    protected void attachKey(String key)
    {
        super.attachKey(key);

        if (items != null)
        {
            for (int i = 0; i < items.size; i++)
            {
                assignKey(items.get(i));
            }
        }
    }

    @Override
    protected void setStore(DataStore store)
    {
        super.setStore(store);

        if (items != null)
        {
            for (int i = 0; i < items.size; i++)
            {
                items.get(i).setStore(store);
            }
        }
    }

    public <T extends DataItem> T add(T item)
    {
        return insert(-1, item);
    }

    /**
     * Releases each child, recursing into child groups, and then empties the list, so the ids can
     * be used again.
     */
    public void removeAll()
    {
        final int count = size();
        if (count > 0)
        {
            for (int i = 0; i < count; i++)
            {
                releaseChild(getAt(i));
            }

            clearItems();
        }
    }

    public void clearItems()
    {
        if (items != null)
        {
            items.clear();
        }
    }

    public boolean containsId(int id)
    {
        final int count = size();
        if (count > 0)
        {
            for (int i = 0; i < count; i++)
            {
                if (items.get(i).getId() == id)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public DataItem findById(int id)
    {
        if (items != null)
        {
            for (int i = 0; i < items.size; i++)
            {
                DataItem item = items.get(i);
                if (item.getId() == id)
                {
                    return item;
                }
            }
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends DataItem> T findByIdAs(int id, Class<T> clazz)
    {
        if (items != null)
        {
            for (int i = 0; i < items.size; i++)
            {
                DataItem item = items.get(i);
                if (item.getId() == id)
                {
                    return (T) item;
                }
            }
        }

        return null;
    }

    public DataItem getAt(int index)
    {
        return items.get(index);
    }

    /**
     * The cast is unchecked, so a wrong class only fails where the result is used as T.
     */
    @SuppressWarnings("unchecked")
    public <T extends DataItem> T getAs(int index, Class<T> clazz)
    {
        DataItem item = getAt(index);
        if (item != null)
        {
            return (T) item;
        }
        return null;
    }

    protected Array<DataItem> getItems()
    {
        return items;
    }

    /**
     * An index of -1 appends; any other index goes to Array.insert. The child receives its key and
     * the group's current store, and items added before the group is keyed or stored get them when
     * the group does.
     */
    public <T extends DataItem> T insert(int index, T item)
    {
        if (items == null)
        {
            items = new Array<DataItem>();
        }

        // Duplicate ids would map two children to one store key, so they throw instead.
        if (containsId(item.getId()))
        {
            throw new AndEngineRuntimeException(
                "DataGroup:add(T) this id (" + item.getId() + ") is already used");
        }

        if (index != -1)
        {
            items.insert(index, item);
        }
        else
        {
            items.add(item);
        }

        assignKey(item);
        item.setStore(getStore());
        return item;
    }

    /**
     * Leaves are passed to saveItem, which removes their key from the store; groups are emptied
     * recursively instead.
     */
    public void releaseChild(DataItem item)
    {
        if (item instanceof DataGroup)
        {
            DataGroup group = (DataGroup) item;
            group.removeAll();
        }
        else
        {
            item.saveItem();
        }
    }

    public int size()
    {
        return items != null ? items.size : 0;
    }

    public void sortItems(Comparator<DataItem> comparator)
    {
        if (size() > 0)
        {
            items.sort(comparator);
        }
    }

    @Override
    protected String toValueString()
    {
        return null;
    }

    @Override
    public void load()
    {
        super.load();

        if (items != null)
        {
            for (int i = 0; i < items.size; i++)
            {
                items.get(i).load();
            }
        }
    }

}
