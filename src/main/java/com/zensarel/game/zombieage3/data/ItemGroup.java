/*
 * A named, ordered list of GroupItems whose group id is the id passed to the DataGroup base. Each
 * added item is stamped with that id, and lookup is by position or by a linear search on item id.
 */
package com.zensarel.game.zombieage3.data;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.fun.DataGroup;

public class ItemGroup extends DataGroup
{
    private Array<GroupItem> items;
    private String name;

    public ItemGroup(int id, String name)
    {
        super(id);

        items = new Array<>();
        this.name = name;
    }

    public void addItem(GroupItem item)
    {
        item.setGroupId(getGroupId());
        items.add(item);
    }

    public int getGroupId()
    {
        return getId();
    }

    /**
     * Scans in order and returns the position of the first match, or -1 when absent.
     */
    public int indexOfItem(final int id)
    {
        for (int i = 0; i < items.size; i++)
        {
            if (id == items.get(i).getItemId())
            {
                return i;
            }
        }
        return -1;
    }

    public GroupItem getItem(int index)
    {
        // libGDX Array.get throws for an index outside 0 to size - 1.
        return items.get(index);
    }

    public int getItemCount()
    {
        return items.size;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public void load()
    {
        super.load();
    }
}
