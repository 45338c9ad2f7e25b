package com.zensarel.game.zombieage3.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.Screen;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.SaveData;
import com.zensarel.game.zombieage3.datasaver.TutorialProgress;
import com.zensarel.game.zombieage3.scene.RestoreSavedGameScene;

import java.io.File;
import java.nio.file.Files;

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

    /** A device past the tutorial signs in at rank 3 with 850 coins and uploads; then a device with fresh data starts. */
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
        GameData.getInstance().setTutorialStep(TutorialProgress.DONE_STEP);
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
        assertTrue(Screen.shows("Rank 3 - Player"));
        assertTrue(Screen.shows("850"));
        Screen.tap("b_restore");
        Screen.tap("b_okay");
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
        Screen.tap("b_continue");
        Screen.tap("b_okay");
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
        return Screen.top() == SceneManager.getScene(RestoreSavedGameScene.class);
    }
}
