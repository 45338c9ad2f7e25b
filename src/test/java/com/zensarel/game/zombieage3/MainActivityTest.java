/*
 * Drives MainActivity through Play.start with background tasks posted to the main looper, so they
 * run only as the looper idles. One test checks that the first launch fills scene 45's progress to
 * 100 and ends on the garage scene, id 10. Another checks that a shown interstitial hands
 * AdManager.questState to AdManager.adQuality and clears both. A third checks that a link offer
 * pays once across focus changes, and that a second offer pays nothing here.
 */
package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.utils.ProgressListener;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.data.FreeStuffData;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.scene.GarageScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private MainActivity game;

    @Before
    public void launch() throws Exception
    {
        // Tasks go through the main handler, not inline, so each test controls when they run by
        // idling.
        game = Play.start(new Handler(Looper.getMainLooper())::post).get();
    }

    /** The mission turned saving off: the next test's data saves again. */
    @After
    public void saveAgain()
    {
        GameData.getInstance().setSaveEnabled(true);
    }

    @Test
    public void firstLaunchLoadsThenStartsTheTutorialMission()
    {
        // Runs whatever the start left queued before reading the scenes.
        shadowOf(Looper.getMainLooper()).idle();
        // Scene 45 is read as a ProgressListener. A delta of 0 demands exactly 100.
        assertEquals(100, ((ProgressListener) SceneManager.getSceneById(45)).getPercentage(), 0);
        assertSame(SceneManager.getScene(GarageScene.class), SceneManager.getCurrentScene());
        assertEquals(10, SceneManager.getCurrentScene().getSceneId());
    }

    @Test
    public void watchedRewardedAdPaysThroughTheCallbackOfTheScene()
    {
        shadowOf(Looper.getMainLooper()).idle();
        QuestReward reward = QuestReward.createCoin(0, 10);
        Object[] paid = new Object[1];
        // paid is a one-element array so the lambda can record the value passed to adQuality.
        AdManager.adQuality = result -> paid[0] = result;
        AdManager.questState = reward;
        // Within this one call, the quest reward must reach the callback and both static fields
        // must end null.
        assertTrue(AdManager.getInstance().showInterstitial(null));
        assertSame(reward, paid[0]);
        assertNull(AdManager.adQuality);
        assertNull(AdManager.questState);
    }

    @Test
    public void aLinkOfferPaysOnceWhenThePlayerComesBackOverThePauseMenuAndAnInstallOfferOnlyOnceInstalled()
    {
        shadowOf(Looper.getMainLooper()).idle();
        GameData data = GameData.getInstance();
        int cash = data.getCash();
        FreeStuffData like = data.getSaveData().getFreeStuff().findById(6);
        // Offer 6 is bought, then focus is lost and regained, as when the player leaves the game
        // and returns.
        like.doPurchase2();
        game.onWindowFocusChanged(false);
        game.onWindowFocusChanged(true);
        // The reward shows over the run's pause menu, which stays.
        assertEquals(36, Play.childId(SceneManager.getCurrentScene().getSceneByLayer(14)));
        // Focus is regained once more. Cash must stand exactly 10 above its start, so the offer
        // paid once across both regains.
        game.onWindowFocusChanged(true);
        assertEquals(cash + 10, data.getCash());
        assertTrue(like.isInstalled());

        // Offer 1 is bought and focus is regained, yet cash stays at start plus 10: this offer
        // pays nothing at this point.
        data.getSaveData().getFreeStuff().findById(1).doPurchase2();
        game.onWindowFocusChanged(true);
        assertEquals(cash + 10, data.getCash());
    }
}
