package com.zensarel.game.zombieage3.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.SaveData;
import com.zensarel.game.zombieage3.scene.RestoreSavedGameScene;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CloudRestoreTest
{
    private MainActivity game;

    /** A device signs in at rank 3 with 850 coins and uploads; then a device with fresh data starts. */
    @Before
    public void uploadThenStartAnotherDevice() throws Exception
    {
        System.setProperty("play.games.store", new File(Files.createTempDirectory("games").toFile(), "games.xml").getPath());
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> first = start();
        // the first launch's tutorial mission turned saving off
        GameData.getInstance().setSaveEnabled(true);
        SaveData data = GameData.getInstance().getSaveData();
        data.getLevel().setValue(3).save();
        data.getCoins().setValue(850).save();
        first.get().promptSignInOnUiThread();
        shadowOf(Looper.getMainLooper()).idle();
        SyncHelper.upload();
        shadowOf(Looper.getMainLooper()).idle();
        first.pause().stop().destroy();
        for (String name : new String[] { "game_data", "game_ref", "game_helper" })
        {
            first.get().getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
        }

        game = start().get();
        assertEquals(0, GameData.getInstance().getLevel());
        game.promptSignInOnUiThread();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void forgetStore()
    {
        System.clearProperty("play.games.store");
    }

    @Test
    public void restoringTheOfferedSaveBringsBackItsRankAndCoins()
    {
        assertTrue(offered());
        tap("b_restore");
        tap("b_okay");
        assertTrue(game.isFinishing());
        assertNotNull(shadowOf(game).getNextStartedActivity());

        start();
        assertEquals(3, GameData.getInstance().getLevel());
        assertEquals(850, GameData.getInstance().getCoins());
    }

    @Test
    public void aDeclinedSaveIsNotOfferedAgain()
    {
        assertTrue(offered());
        tap("b_continue");
        tap("b_okay");
        assertFalse(offered());

        SyncHelper.read();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offered());
        assertEquals(0, GameData.getInstance().getLevel());
    }

    private static ActivityController<MainActivity> start()
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static boolean offered()
    {
        for (Scene s = SceneManager.getCurrentScene(); s != null; s = s.getChildScene())
        {
            if (s == SceneManager.getScene(RestoreSavedGameScene.class))
            {
                return true;
            }
        }
        return false;
    }

    /** Touches the shown button drawn with the named image, on the top scene. */
    private static void tap(String image)
    {
        Scene top = SceneManager.getCurrentScene();
        while (top.getChildScene() != null)
        {
            top = top.getChildScene();
        }
        UiButton button = find(top, image);
        float[] at = button.convertLocalToSceneCoordinates(button.getWidth() / 2, button.getHeight() / 2);
        for (int action : new int[] { TouchEvent.ACTION_DOWN, TouchEvent.ACTION_UP })
        {
            RGame.getContext().getEngine().onTouchEvent(TouchEvent.obtain(at[0], at[1], action, 0, null));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static UiButton find(IEntity entity, String image)
    {
        for (int i = 0; i < entity.getChildCount(); i++)
        {
            IEntity child = entity.getChildByIndex(i);
            if (child instanceof UiButton && child.isVisible()
                    && ((UiButton) child).getTextureRegion() == TextureLoader.getRegion(image))
            {
                return (UiButton) child;
            }
            UiButton button = find(child, image);
            if (button != null)
            {
                return button;
            }
        }
        return null;
    }
}
