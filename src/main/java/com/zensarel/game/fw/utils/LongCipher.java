package com.zensarel.game.fw.utils;

/**
 * Encodes and decodes a long with a given key, so that it is held encoded in memory.
 */
public class LongCipher
{

    public static long encode(long value, long key)
    {
        return value ^ (key * 0x5DEECE66DL);
    }

    public static long decode(long encoded, long key)
    {
        return encoded ^ (key * 0x5DEECE66DL);
    }
}
