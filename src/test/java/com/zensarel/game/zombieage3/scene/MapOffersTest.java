/*
 * Three checks of what the map and the daily systems offer over time. The first replays up to four
 * games by raising the play count, pushing the ad timer back and showing the map again until it
 * opens BankPromotion, which must come with a running sale. The second claims a login reward,
 * moves the Robolectric clock a day ahead and refocuses the window. The third spends the new
 * game's free spin on scene 18, then shifts the free spin timer to reach the watch-to-spin and
 * free spin buttons again.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TimeManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.DailyLoginGroup;
import com.zensarel.game.zombieage3.datasaver.RewardStats;
import com.zensarel.game.zombieage3.utils.TimeCounter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class MapOffersTest
{
    @Test
    public void afterGamesTheMapStartsTheBanksSaleAndShowsIt() throws Exception
    {
        Play.start();
        GameData data = GameData.getInstance();
        data.setTutorialStep(11);
        MapScene map = SceneManager.getScene(MapScene.class);
        for (int game = 0; game < 4 && !(map.getChildScene() instanceof BankPromotion); game++)
        {
            // A login popup that the map opened is closed with its close button before the game is
            // counted.
            if (map.getChildScene() instanceof DailyLoginScene)
            {
                DailyLoginScene login = (DailyLoginScene) map.getChildScene();
                Play.tap(login.closeButton);
            }
            Play.idle(2);
            map.clearChildScene();
            data.getSaveData().getRewardStats().increasePlayCount();
            // The last ad time is set 61 000 ms before now on each round, before the map is shown
            // again.
            AdManager.lastAdTime = System.currentTimeMillis() - 61_000;
            SceneManager.showScene(map);
            Play.idle(2);
        }
        assertTrue(data.getCatalog().getSale().isRunning());
        assertTrue(map.getChildScene() instanceof BankPromotion);
    }

    @Test
    public void aDayLaterTheWindowsFocusBringsTheNextDaysLoginReward() throws Exception
    {
        Play.start();
        DailyLoginGroup login = GameData.getInstance().getProfile().getDailyLogin();
        // The first focus change runs before the claim. The second comes after the one-day clock
        // advance and must make reward index 1 claimable.
        RGame.getContext().onWindowFocusChanged(true);
        login.claimDailyReward();
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        RGame.getContext().onWindowFocusChanged(true);
        assertEquals(1, login.getClaimableRewardIndex());
    }

    @Test
    public void aNewGameHasItsFreeSpinAndTheOpenSlotOffersItAgainWhenTheWaitEnds() throws Exception
    {
        Play.start();
        RewardStats stats = GameData.getInstance().getSaveData().getRewardStats();
        assertEquals(1, stats.getSpinCount());
        SceneManager.showScene(18);
        Play.idle(1);
        Play.tap("b_free_spin.png");
        Play.idle(8);
        assertEquals(0, stats.getSpinCount());
        SceneManager.getSceneById(18).clearChildScene();
        TimeCounter wait = GameData.getInstance().getSaveData().getFreeSpinData().getTimer();
        // 4 * 60 * 60 * 1000L is four hours, 14 400 000 ms. The timer is moved by minus that
        // amount before the watch-to-spin button is tapped, and afterwards less than four hours
        // may remain.
        wait.addTime(-4 * 60 * 60 * 1000L);
        Play.idle(1);
        Play.tap("b_watch_spin.png");
        Play.idle(8);
        assertTrue(wait.getRemaining() < 4 * 60 * 60 * 1000L);
        SceneManager.getSceneById(18).clearChildScene();
        // The timer is updated to four hours past now before the free spin. After that spin, more
        // than eight hours minus a minute, 28 740 000 ms, must remain.
        wait.update(TimeManager.currentTime() + 4 * 60 * 60 * 1000L);
        Play.idle(1);
        Play.tap("b_free_spin.png");
        Play.idle(8);
        assertEquals(0, stats.getSpinCount());
        assertTrue(wait.getRemaining() > 8 * 60 * 60 * 1000L - 60_000);
    }
}
