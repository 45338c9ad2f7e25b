/*
 * Persisted float stored as its decimal text and parsed back with Float.parseFloat.
 */
package com.zensarel.game.fw.data.fun;

public class FloatData extends DataItem
{

    private float value;

    public FloatData(int id)
    {
        this(id, 0);
    }

    public FloatData(int id, float value)
    {
        super(id);
        
        setValue(value);

        dirty = false;
    }

    @Override
    protected void parseValue(String data)
    {
        value = Float.parseFloat(data);
    }

    public FloatData addValue(float v)
    {
        // Goes through setValue, so adding 0 leaves the item clean.
        setValue(getValue() + v);
        return this;
    }

    public float getValue()
    {
        return value;
    }

    public FloatData setValue(float v)
    {
        // A change from 1.5 to 2.0 marks dirty; setting the same value again does not.
        if (this.value != v)
        {
            this.value = v;

            dirty = true;
        }
        return this;
    }

    @Override
    protected String toValueString()
    {
        return String.valueOf(value);
    }

}
