/*
 * Persisted long kept in memory only as a LongCipher encoding under a random key from 10 to 999,
 * and stored as "key,encodedValue".
 */
package com.zensarel.game.fw.data.fun;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.utils.LongCipher;

public class SecureLongData extends DataItem
{

    private long key3;
    private long encryptedValue;

    public SecureLongData(int id)
    {
        this(id, 0);
    }

    private void encrypt(long value)
    {
        key3 = MathUtils.random(10, 999);
        encryptedValue = LongCipher.encode(value, key3);
    }

    public SecureLongData(int id, long value)
    {
        super(id);

        encrypt(value);

        dirty = false;
    }

    @Override
    protected void parseValue(String data)
    {
        // Both parts must parse as longs; afterwards the value is re-encoded under a new random
        // key while dirty stays unchanged, so the stored pair is rewritten only after a later
        // change.
        String[] args = data.split(",");
        key3 = Long.parseLong(args[0]);
        encryptedValue = Long.parseLong(args[1]);
        encrypt(getValue());
    }

    public SecureLongData addValue(long v)
    {
        setValue(getValue() + v);
        return this;
    }

    public long getValue()
    {
        return LongCipher.decode(encryptedValue, key3);
    }

    public SecureLongData setValue(long v)
    {
        // Compares the decoded value; the key stays the same and only the encoded value is
        // replaced.
        if (getValue() != v)
        {
            encryptedValue = LongCipher.encode(v, key3);

            dirty = true;
        }
        return this;
    }

    @Override
    protected String toValueString()
    {
        return String.valueOf(key3) + "," + String.valueOf(encryptedValue);
    }
}
