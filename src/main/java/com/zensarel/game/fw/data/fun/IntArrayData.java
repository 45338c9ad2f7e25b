/*
 * Persisted list of integers stored as comma-separated text, with a default value returned for
 * out-of-range reads and used as padding. For example [3, 7, 9] is written as "3,7,9" and an empty
 * list as an empty string.
 */
package com.zensarel.game.fw.data.fun;

import com.badlogic.gdx.utils.Array;

public class IntArrayData extends DataItem
{

    private Array<Integer> items;
    private int defaultValue;

    public IntArrayData(int id)
    {
        this(id, -1);
    }

    public IntArrayData(int id, int defaultValue)
    {
        super(id);

        this.defaultValue = defaultValue;
        items = new Array<Integer>();
    }

    @Override
    protected void parseValue(String raw)
    {
        // Null or empty text leaves the current list as it is; a non-numeric part throws
        // NumberFormatException after the list has been cleared, leaving it empty or partly
        // filled.
        if (raw != null && raw.length() > 0)
        {
            String ss[] = raw.split(",");
            items.clear();
            for (int i = 0; i < ss.length; i++)
            {
                items.add(Integer.parseInt(ss[i]));
            }
        }
    }

    public IntArrayData addItem(int item)
    {
        items.add(item);
        // Any add or clear marks the item dirty, with no check for an actual change.
        dirty = true;

        return this;
    }

    public IntArrayData clearItems()
    {
        items.clear();
        dirty = true;

        return this;
    }

    public boolean containsItem(int item)
    {
        // false makes Array.contains compare with equals, which boxed Integers need.
        return items.contains(item, false);
    }

    public int getSize()
    {
        return items.size;
    }

    /**
     * Indexes outside the list return defaultValue, which is -1 unless another value was given to
     * the constructor.
     */
    public Integer getItem(int index)
    {
        if (index >= 0 && index < items.size)
        {
            return items.get(index);
        }
        return defaultValue;
    }

    public String getValueString()
    {
        return toValueString();
    }

    /**
     * Sets the item at index, padding with the default value when index is past the end.
     */
    public boolean setItem(int index, int data)
    {
        if (index >= 0)
        {
            final int size = items.size;
            if (index < size)
            {
                items.set(index, data);
            }
            else
            {
                // With items [5] and default -1, setItem(3, 8) adds -1 twice and then 8, giving
                // [5, -1, -1, 8]. A negative index changes nothing and leaves dirty unset.
                for (int i = size; i < index; i++)
                {
                    items.add(defaultValue);
                }
                items.add(data);
            }

            dirty = true;
        }

        return false;
    }

    @Override
    protected String toValueString()
    {
        if (items != null)
        {
            final int size = items.size;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++)
            {
                builder.append(items.get(i));
                if (i < (size - 1))
                {
                    builder.append(",");
                }
            }
            return builder.toString();
        }
        return null;
    }

}
