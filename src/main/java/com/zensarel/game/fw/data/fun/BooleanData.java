/*
 * Persisted boolean stored as "1" or "0" and read back as true for any non-zero integer.
 */
package com.zensarel.game.fw.data.fun;

public class BooleanData extends DataItem
{

    private boolean value;

    public BooleanData(int id)
    {
        this(id, false);
    }

    public BooleanData(int id, boolean value)
    {
        super(id);
        
        setValue(value);

        // Cleared after setValue so the starting value is not treated as an unsaved change.
        dirty = false;
    }

    @Override
    protected void parseValue(String data)
    {
        // Text that is not an integer throws NumberFormatException.
        int v = Integer.parseInt(data);
        value = v != 0;
    }

    public boolean isValue()
    {
        return value;
    }

    public BooleanData setValue(boolean value)
    {
        if (this.value != value)
        {
            this.value = value;

            dirty = true;
        }
        return this;
    }

    @Override
    protected String toValueString()
    {
        return value ? String.valueOf(1) : String.valueOf(0);
    }

}
