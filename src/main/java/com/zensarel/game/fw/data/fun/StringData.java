/*
 * Persisted string stored as is, with no conversion in either direction.
 */
package com.zensarel.game.fw.data.fun;

public class StringData extends DataItem
{

    private String value;

    public StringData(int id)
    {
        this(id, null);
    }

    public StringData(int id, String value)
    {
        super(id);
        
        // Assigned directly rather than through setValue; a null value makes toValueString return
        // null, so flush writes nothing.
        this.value = value;

        dirty = false;
    }

    @Override
    protected void parseValue(String data)
    {
        value = data;
    }

    public String getValue()
    {
        return value;
    }

    public StringData setValue(String v)
    {
        // A null current value always counts as a change.
        if (value == null || !value.contentEquals(v))
        {
            value = v;

            dirty = true;
        }
        return this;
    }

    @Override
    protected String toValueString()
    {
        return value;
    }

}
