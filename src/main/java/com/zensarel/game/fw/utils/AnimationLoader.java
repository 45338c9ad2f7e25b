package com.zensarel.game.fw.utils;

import android.content.Context;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.sprite.SpriteData;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Loads skeleton animation files (JSON under assets) once each and keeps them by path.
 */
public class AnimationLoader
{
    private static final HashMap<String, SpriteData> loaded = new HashMap<>();

    public static void init()
    {
        loaded.clear();
    }

    /**
     * Null until the file has been loaded.
     */
    public static SpriteData get(String path)
    {
        return loaded.get(path);
    }

    public static SpriteData load(String path)
    {
        return load(RGame.getContext(), path);
    }

    public static SpriteData load(Context context, String path)
    {
        SpriteData data = loaded.get(path);
        return data != null ? data : loadParts(context, path, null);
    }

    /**
     * Each group (BODY, FOOT, ...) gets its own animation player and the parts listed for it.
     */
    public static SpriteData loadParts(Context context, String path, String[] groups, String[]... parts)
    {
        try (InputStream in = context.getAssets().open(path);
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A"))
        {
            SpriteData data = new SpriteData(new JSONObject(scanner.next()), groups, parts);
            loaded.put(path, data);
            return data;
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot load " + path, e);
        }
    }
}
