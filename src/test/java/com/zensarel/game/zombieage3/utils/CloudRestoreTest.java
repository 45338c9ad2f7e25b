/*
 * Checks the offer to restore a cloud save on a second device. Before each test, a device past the
 * tutorial at rank 3 with 850 coins signs in and uploads to a Play Games store file named by a
 * system property. Its preferences are then cleared, and a fresh start at level 0 signs in, which
 * should bring up the RestoreSavedGameScene. The tests restore, decline, or leave the offer
 * unanswered and restart, and @After clears the property; offered() checks whether that scene is
 * on top.
 */
package com.zensarel.game.zombieage3.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.Play;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CloudRestoreTest
{
    private ActivityController<MainActivity> device;
    private MainActivity game;

    /** A device past the tutorial signs in at rank 3 with 850 coins and uploads; then a device with fresh data starts. */
    @Before
    public void uploadThenStartAnotherDevice() throws Exception
    {
        // Points the store at a file in a new temporary directory, so each test uploads to its own
        // store.
        System.setProperty("play.games.store", new File(Files.createTempDirectory("games").toFile(), "games.xml").getPath());
        ActivityController<MainActivity> first = Play.start();
        // the first launch's tutorial mission turned saving off
        GameData.getInstance().setSaveEnabled(true);
        GameData.getInstance().setTutorialStep(TutorialProgress.DONE_STEP);
        SaveData data = GameData.getInstance().getSaveData();
        // Each value is saved so that the upload carries rank 3 and 850 coins.
        data.getLevel().setValue(3).save();
        data.getCoins().setValue(850).save();
        first.get().promptSignInOnUiThread();
        Play.idle();
        SyncHelper.upload();
        Play.idle();
        // Destroying the first activity and clearing its three preference files makes the next
        // start behave as a device with fresh data, which the level 0 check confirms.
        first.pause().stop().destroy();
        for (String name : new String[] { "game_data", "game_ref", "game_helper" })
        {
            first.get().getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
        }

        device = Play.start();
        game = device.get();
        assertEquals(0, GameData.getInstance().getLevel());
        game.promptSignInOnUiThread();
        Play.idle();
    }

    @After
    public void forgetStore()
    {
        System.clearProperty("play.games.store");
    }

    @Test
    public void restoringTheOfferedSaveBringsBackItsRankAndCoins() throws Exception
    {
        assertTrue(offered());
        assertTrue(Play.shows("Rank 3 - Player"));
        assertTrue(Play.shows("850"));
        Play.tap("b_restore");
        Play.tap("b_okay");
        // Restoring finishes the activity and starts another; a new start must then read rank 3
        // and 850 coins.
        assertTrue(game.isFinishing());
        assertNotNull(shadowOf(game).getNextStartedActivity());

        Play.start();
        assertEquals(3, GameData.getInstance().getLevel());
        assertEquals(850, GameData.getInstance().getCoins());
    }

    @Test
    public void aDeclinedSaveIsNotOfferedAgain()
    {
        assertTrue(offered());
        Play.tap("b_continue");
        Play.tap("b_okay");
        assertFalse(offered());

        // Reading the cloud again must not bring the offer back, and the level stays at 0.
        SyncHelper.read();
        Play.idle();
        assertFalse(offered());
        assertEquals(0, GameData.getInstance().getLevel());
    }

    @Test
    public void anUnansweredOfferComesBackAtTheNextStartAndNoUploadWritesOverIt() throws Exception
    {
        assertTrue(offered());
        // A restart without an answer shows the offer again, and an upload from this device must
        // not replace the saved rank 3, as the third start shows.
        device.pause().stop().destroy();
        device = Play.start();
        assertTrue(offered());
        SyncHelper.upload();
        Play.idle();
        device.pause().stop().destroy();
        Play.start();
        assertTrue(offered());
        assertTrue(Play.shows("Rank 3 - Player"));
    }

    private static boolean offered()
    {
        return Play.top() == SceneManager.getScene(RestoreSavedGameScene.class);
    }
}
