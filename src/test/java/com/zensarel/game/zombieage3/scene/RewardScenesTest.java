package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.TimeManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.DailyLoginGroup;
import com.zensarel.game.zombieage3.datasaver.RewardStats;
import com.zensarel.game.zombieage3.gui.CodePad;
import com.zensarel.game.zombieage3.quest.QuestReward;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RewardScenesTest
{
    @Before
    public void launch() throws Exception
    {
        Play.start();
    }

    private static void open(PopupScene popup)
    {
        popup.showOn(SceneManager.getCurrentScene());
        Play.idle(1);
    }

    @Test
    public void todaysLoginRewardIsGivenOnce()
    {
        GameData data = GameData.getInstance();
        DailyLoginGroup login = data.getProfile().getDailyLogin();
        int day = login.getClaimableRewardIndex();
        QuestReward reward = login.getDailyRewards().getGoal(day);
        int wallet = data.getCash() + data.getCoins() + reward.getCashAmount() + reward.getCoinAmount();
        DailyLoginScene scene = SceneManager.getScene(DailyLoginScene.class);
        for (int i = 0; i < 2; i++)
        {
            open(scene.showDay(day));
            Play.tap(scene.closeButton);
        }
        assertEquals(wallet, data.getCash() + data.getCoins());
        assertEquals(-1, login.getClaimableRewardIndex());
    }

    @Test
    public void aDayLaterTheWindowsFocusBringsTheNextDaysLoginReward()
    {
        DailyLoginGroup login = GameData.getInstance().getProfile().getDailyLogin();
        RGame.getContext().onWindowFocusChanged(true);
        login.claimDailyReward2();
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        RGame.getContext().onWindowFocusChanged(true);
        assertEquals(1, login.getClaimableRewardIndex());
    }

    @Test
    public void theFreeSpinComesBackWhenItsWaitEnds()
    {
        SceneManager.showScene(18);
        Play.idle(1);
        Play.tap("b_free_spin.png");
        Play.idle(8);
        RewardStats stats = GameData.getInstance().getSaveData().getRewardStats();
        assertEquals(0, stats.getSpinCount());
        GameData.getInstance().getSaveData().getFreeSpinData().getTimer().update(TimeManager.currentTime() + 8 * 60 * 60 * 1000L);
        assertEquals(1, stats.getSpinCount());
    }

    @Test
    public void aWrongGiftCodeIsRefusedAndCounted()
    {
        GiftCodeScene scene = SceneManager.getScene(GiftCodeScene.class);
        open(scene);
        CodePad pad = Play.first(scene.background, CodePad.class);
        int cash = GameData.getInstance().getCash();
        for (int i = 0; i < 7; i++)
        {
            Play.tap(pad.getKeys()[i % 9]);
        }
        Play.tap(scene.extraButton);
        assertEquals(1, GameData.getInstance().getSaveData().getGiftCodeSaver().getFailureCount());
        assertEquals(cash, GameData.getInstance().getCash());
    }
}
