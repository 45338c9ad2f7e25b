package com.zensarel.game.fw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.util.Log;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.activity.RGameTest;
import com.zensarel.game.zombieage3.utils.Country.Language;

import org.andengine.opengl.font.FontFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Every texture pack, image, animation, font and sound under the assets loads through the game's
 * loaders, each from the folder its loader reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ShippedAssetsTest
{
    @Test
    public void everyShippedPackAnimationFontAndSoundLoads() throws Exception
    {
        RGame game = Robolectric.buildActivity(RGameTest.Game.class).create().get();
        AssetManager assets = game.getAssets();
        for (String dir : new String[] { "gfx/game/", "gfx/game/loading/", "gfx/apppromote2/" })
        {
            for (String file : assets.list(dir.substring(0, dir.length() - 1)))
            {
                if (file.contains("/"))
                {
                    continue;
                }
                if (file.endsWith(".xml"))
                {
                    TextureLoader.loadPack(dir + file, game, dir, file);
                }
                else if (file.endsWith(".png"))
                {
                    assertNotNull(file, TextureLoader.load(game, dir.substring(4) + file, false));
                }
                else if (file.endsWith(".json"))
                {
                    assertNotNull(file, AnimationLoader.load(game, dir + file));
                }
            }
        }
        assertNotNull(TextureLoader.getRegion("b_okay"));
        for (String file : assets.list("font"))
        {
            if (file.endsWith(".fnt") && !file.contains("/"))
            {
                assertNotNull(FontLoader.getFont(file));
            }
        }
        for (Language language : new Language[] { Language.TH, Language.VI, Language.RU })
        {
            for (String file : assets.list("font/" + language.getCode()))
            {
                assertNotNull(FontLoader.loadBitmapFont(file, language));
            }
        }
        FontFactory.setAssetBasePath("font/");
        for (Language language : new Language[] { Language.CN, Language.JP })
        {
            for (String file : assets.list("font/" + language.getCode()))
            {
                assertNotNull(FontLoader.createFont(file, 20, language));
            }
        }
        FontFactory.setAssetBasePath("");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        int id = 0;
        for (String file : assets.list("sfx"))
        {
            SoundPlayer.addSound(id++, file);
        }
        for (String file : assets.list("mfx"))
        {
            SoundPlayer.addMusic(++id, file);
            SoundPlayer.playMusic(id, 0, null);
            assertEquals(id, SoundPlayer.getMusicId());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
        {
            assertTrue(item.msg, item.type < Log.ERROR);
        }
    }
}
