package com.zensarel.game.fw.utils;

import com.badlogic.gdx.math.MathUtils;

/**
 * An int held encoded in memory. The static form encodes and decodes with a given key; an
 * instance keeps its own random key.
 */
public class IntCipher
{

    private final int key = MathUtils.random(10, 999);
    private int encoded = encode(0, key);

    public static int encode(int value, int key)
    {
        return value ^ (key * 0x2F6B3A5D);
    }

    public static int decode(int encoded, int key)
    {
        return encoded ^ (key * 0x2F6B3A5D);
    }

    public int get()
    {
        return decode(encoded, key);
    }

    public void set(int value)
    {
        encoded = encode(value, key);
    }
}
