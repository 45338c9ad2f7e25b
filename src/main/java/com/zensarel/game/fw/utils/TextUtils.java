package com.zensarel.game.fw.utils;

import org.andengine.entity.text.Text;

import java.util.Locale;

/**
 * Formats the game's texts and puts strings into engine texts, cut to the characters the text
 * was made for.
 */
public class TextUtils
{

    public static String format(String format, Object... args)
    {
        return String.format(Locale.US, format, args);
    }

    /**
     * A distance in metres as kilometres with at most one decimal: 1500 gives "1.5", 2000 "2".
     */
    public static String formatDistance(int metres)
    {
        String km = format("%.1f", metres / 1000f);
        return km.endsWith(".0") ? km.substring(0, km.length() - 2) : km;
    }

    public static void setText(Text text, String value)
    {
        int max = text.getCharactersMaximum();
        text.setText(value.length() > max ? value.substring(0, max) : value);
    }

    public static void setFormattedText(Text text, String format, Object... args)
    {
        setText(text, format(format, args));
    }
}
