package com.zensarel.game.fw.utils;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.utils.Country.Language;

import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.IFont;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the game's fonts from assets/font/ and keeps them by file name. Thai, Vietnamese and
 * Russian read their own copies from assets/font/&lt;language code&gt;/; Chinese and Japanese fonts
 * are built at a given size, with stroke fonts on top of them.
 */
public class FontLoader
{

    private static final HashMap<String, Font> fonts = new HashMap<String, Font>();
    private static final Pattern SIZE = Pattern.compile("\\d+");

    /**
     * Builds the font from its file under the font asset base path, in the language's folder.
     */
    public static Font createFont(String name, float size, Language language)
    {
        return put(name, new Font(load(language.getCode() + "/" + name, size), 0, 0));
    }

    /**
     * A font drawn like base, with a shadow offset by (offsetX, offsetY) as its stroke.
     */
    public static Font createStrokeFont(String name, Font base, float offsetX, float offsetY)
    {
        return put(name, new Font(base.getFont(), offsetX, offsetY));
    }

    public static Font loadBitmapFont(String name, Language language)
    {
        boolean own = language == Language.TH || language == Language.VI || language == Language.RU;
        return put(name, new Font(load("font/" + (own ? language.getCode() + "/" : "") + name, sizeOf(name)), 0, 0));
    }

    /**
     * The font loaded under this name, loaded from assets/font/ at the size in its name (half of it
     * in low-res, as the bitmap fonts are drawn for the graphics mode) the first time it is asked for.
     */
    public static Font getFont(String name)
    {
        Font font = fonts.get(name);
        return font != null ? font : put(name, new Font(load("font/" + name, sizeOf(name)), 0, 0));
    }

    private static Font put(String name, Font font)
    {
        fonts.put(name, font);
        return font;
    }

    private static float sizeOf(String name)
    {
        Matcher m = SIZE.matcher(name);
        m.find();
        return Integer.parseInt(m.group()) * (RGame.getContext().getGameRef().isHdGraphicEnabled() ? 1 : 0.5f);
    }

    private static IFont load(String path, float size)
    {
        RGame game = RGame.getContext();
        org.andengine.opengl.font.Font font = FontFactory.createFromAsset(game.getFontManager(),
                game.getTextureManager(), 512, 512, game.getAssets(), path, size, true,
                android.graphics.Color.WHITE);
        font.load();
        return font;
    }
}
