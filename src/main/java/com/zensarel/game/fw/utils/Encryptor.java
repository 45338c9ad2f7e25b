package com.zensarel.game.fw.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Deterministic, reversible and text-safe encoding of stored keys, stored values and HTTP bodies:
 * the UTF-8 bytes are XORed with a fixed key and written as Base64 without line breaks. decrypt
 * ignores surrounding white space, such as the newline that ends a response line.
 */
public class Encryptor
{

    private static final byte[] KEY = "zensarel.fw".getBytes(StandardCharsets.UTF_8);
    private static final Encryptor instance = new Encryptor();

    public static Encryptor getInstance()
    {
        return instance;
    }

    private static byte[] xor(byte[] data)
    {
        for (int i = 0; i < data.length; i++)
        {
            data[i] ^= KEY[i % KEY.length];
        }
        return data;
    }

    public String encrypt(String plain)
    {
        return Base64.encodeToString(xor(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String encoded)
    {
        return new String(xor(Base64.decode(encoded.trim(), Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
