/*
 * Group of SecureIntData children addressed by position that grows on demand using a fill value.
 */
package com.zensarel.game.fw.data.fun;

public class SecureIntGroup extends DataGroup
{
    private int fillValue;

    public SecureIntGroup(int id, int fillValue)
    {
        super(id);
        
        this.fillValue = fillValue;
    }

    @Override
    public DataItem getAt(int index)
    {
        int size = size();
        // Past the end, one new child is appended with id equal to the current size and value
        // fillValue, so with two children getAt(2) adds and returns a child with id 2.
        if (index < size)
        {
            return super.getAt(index);
        }
        else
        {
            return add(new SecureIntData(size, fillValue));
        }
    }

    public boolean containsValue(int value)
    {
        for (int i = 0; i < size(); i++)
        {
            if (getAs(i, SecureIntData.class).getValue() == value)
            {
                return true;
            }
        }
        return false;
    }

    public void setValueAt(int index, int value)
    {
        SecureIntData data = (SecureIntData) getAt(index);
        data.setValue(value);
        // Writes this one child to the store at once, without committing.
        data.flush();
    }
    
}
