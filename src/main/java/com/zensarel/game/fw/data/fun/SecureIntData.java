/*
 * Persisted int kept in memory only as an IntCipher encoding under a random key from 10 to 999,
 * and stored as "key,encodedValue".
 */
package com.zensarel.game.fw.data.fun;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.utils.IntCipher;

public class SecureIntData extends DataItem
{

    private int key2;
    private int encryptedValue;

    public SecureIntData(int id)
    {
        this(id, 0);
    }

    public SecureIntData(int id, int value)
    {
        super(id);
        
        encrypt(value);

        dirty = false;
    }
    
    private void encrypt(int value)
    {
        key2 = MathUtils.random(10, 999);
        encryptedValue = IntCipher.encode(value, key2);
    }

    @Override
    protected void parseValue(String data)
    {
        // Needs both comma-separated parts; the value is then re-encoded under a fresh key without
        // marking dirty, so the store keeps the old pair until the value changes.
        String[] args = data.split(",");
        key2 = Integer.parseInt(args[0]);
        encryptedValue = Integer.parseInt(args[1]);
        encrypt(getValue());
    }

    public SecureIntData addValue(int v)
    {
        setValue(getValue() + v);
        return this;
    }

    public int getValue()
    {
        return IntCipher.decode(encryptedValue, key2);
    }

    public SecureIntData setValue(int v)
    {
        // Reuses the current key; only the encoded value changes.
        if (getValue() != v)
        {
            encryptedValue = IntCipher.encode(v, key2);

            dirty = true;
        }
        return this;
    }

    @Override
    protected String toValueString()
    {
        return String.valueOf(key2) + "," + String.valueOf(encryptedValue);
    }

}
