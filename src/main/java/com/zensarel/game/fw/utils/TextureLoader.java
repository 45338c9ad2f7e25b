package com.zensarel.game.fw.utils;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.texturepack.TexturePack;
import org.andengine.util.texturepack.TexturePackLoader;
import org.andengine.util.texturepack.TexturePackTextureRegion;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads texture packs (TexturePacker XML, one sheet each) and single images, and keeps every
 * region by its file name, found with or without ".png". Frame lists are kept as animations.
 */
public class TextureLoader
{

    private static final HashMap<String, TexturePack> packs = new HashMap<String, TexturePack>();
    private static final HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();
    private static final HashMap<String, TiledTextureRegion> animations = new HashMap<String, TiledTextureRegion>();

    private static String key(String name)
    {
        return name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
    }

    /**
     * Loads the pack base + xml once under key; its sheet is read from base too.
     */
    public static void loadPack(String key, BaseGameActivity activity, String base, String xml)
    {
        if (packs.containsKey(key))
        {
            return;
        }
        TexturePack pack = new TexturePackLoader(activity.getAssets(), activity.getTextureManager())
                .loadFromAsset(base + xml, base);
        pack.loadTexture();
        packs.put(key, pack);
        for (Map.Entry<String, TexturePackTextureRegion> e : pack.getTexturePackTextureRegionLibrary()
                .getSourceMapping().entrySet())
        {
            regions.put(key(e.getKey()), e.getValue());
        }
    }

    /**
     * Loads one image from the texture asset folder; with keep it is found by its path later.
     */
    public static TextureRegion load(BaseGameActivity activity, String path, boolean keep)
    {
        try
        {
            ITexture texture = new AssetBitmapTexture(activity.getTextureManager(), activity.getAssets(),
                    BitmapTextureAtlasTextureRegionFactory.getAssetBasePath() + path);
            texture.load();
            TextureRegion region = TextureRegionFactory.extractFromTexture(texture);
            if (keep)
            {
                put(path, region);
            }
            return region;
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException(path, e);
        }
    }

    static void put(String name, TextureRegion region)
    {
        regions.put(key(name), region);
    }

    /**
     * The region of that name from any loaded pack or image, or null.
     */
    public static TextureRegion getRegion(String name)
    {
        return regions.get(key(name));
    }

    /**
     * Keeps the frames as one animation under name, a tiled region with a tile per frame.
     */
    public static TiledTextureRegion putAnimation(String name, ITextureRegion... frames)
    {
        TiledTextureRegion animation = new TiledTextureRegion(frames[0].getTexture(), frames);
        animations.put(name, animation);
        return animation;
    }
}
