package com.zensarel.game.fw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.activity.RGameTest;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class TextureLoaderTest
{
    @Test
    public void aPackRegionHasTheSizeThePackGives() throws Exception
    {
        RGame game = Robolectric.buildActivity(RGameTest.Game.class).create().get();
        TextureLoader.loadPack("buttons.xml", game, "gfx/game/", "buttons.xml");

        String xml;
        try (InputStream in = game.getAssets().open("gfx/game/buttons.xml"))
        {
            xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Matcher m = Pattern.compile("src=\"([^\"]+)\\.png\"[^>]* width=\"(\\d+)\" height=\"(\\d+)\"").matcher(xml);
        assertTrue(m.find());
        ITextureRegion region = TextureLoader.getRegion(m.group(1));
        assertEquals(Float.parseFloat(m.group(2)), region.getWidth(), 0);
        assertEquals(Float.parseFloat(m.group(3)), region.getHeight(), 0);
    }
}
