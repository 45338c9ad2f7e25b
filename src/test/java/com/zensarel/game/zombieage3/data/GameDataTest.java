/*
 * Tests GameData over an EmptyGame activity. Calling GameData.init again on the same activity
 * stands for a restart, which builds a new instance that must read back what the earlier one
 * saved. The tests check that cash, coins, an equipped gun and the tutorial step survive a
 * restart. They check that a spend above the balance is refused through the callback, and that the
 * daily reward pays once.
 */
package com.zensarel.game.zombieage3.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zensarel.game.fw.activity.EmptyGame;
import com.zensarel.game.zombieage3.datasaver.DailyLoginGroup;
import com.zensarel.game.zombieage3.quest.QuestReward;

import org.andengine.util.call.Callback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest
{
    /**
     * Kept so a restart can reinit GameData on the same activity and so the same app data.
     */
    private EmptyGame player;

    @Before
    public void start()
    {
        player = Robolectric.buildActivity(EmptyGame.class).setup().get();
        ItemCatalog.init();
        GameData.init(player);
    }

    @Test
    public void progressSurvivesARestart()
    {
        GameData data = GameData.getInstance();
        data.addCash(500);
        data.addCoins(70);
        // setSlot(3, 0) is checked after the restart: gun 3 is owned and is the gun equipped at
        // index 0.
        data.getInventory().setSlot(3, 0);
        data.setTutorialStep(2);

        GameData.init(player);
        GameData restarted = GameData.getInstance();
        // A new instance, so matching values cannot be the old object's fields.
        assertNotSame(data, restarted);
        assertEquals(500, restarted.getCash());
        assertEquals(70, restarted.getCoins());
        assertTrue(restarted.getInventory().getGun(3).isOwned());
        assertSame(restarted.getInventory().getGun(3), restarted.getInventory().getEquippedGun(0));
        assertEquals(2, restarted.getTutorialStep());
        assertTrue(restarted.hasPlayedBefore());
    }

    @Test
    public void spendingMoreThanThePlayerHasIsRefused()
    {
        GameData data = GameData.getInstance();
        final List<Integer> answers = new ArrayList<Integer>();
        Callback<Integer> answer = new Callback<Integer>()
        {
            @Override
            public void onCallback(Integer left)
            {
                answers.add(left);
            }
        };
        data.addCash(100);
        // The 150 spend against 100 answers null and takes nothing. The 60 spend answers 40, the
        // balance left.
        data.spendCash(150, false, null, answer);
        data.spendCash(60, false, null, answer);
        assertEquals(Arrays.asList(null, 40), answers);
        assertEquals(40, data.getCash());
    }

    @Test
    public void dailyRewardIsGivenOnce()
    {
        DailyLoginGroup login = GameData.getInstance().getProfile().getDailyLogin();
        QuestReward day0 = login.getDailyRewards().getGoal(0);
        // Day 0 must pay something, or the equality checks below would pass with nothing paid.
        assertTrue(day0.getCashAmount() + day0.getCoinAmount() > 0);
        login.claimDailyReward();
        // Claimed twice, yet after the restart cash and coins equal day 0's amounts once. No
        // reward is claimable, shown as -1.
        login.claimDailyReward();

        GameData.init(player);
        GameData restarted = GameData.getInstance();
        assertEquals(day0.getCashAmount(), restarted.getCash());
        assertEquals(day0.getCoinAmount(), restarted.getCoins());
        assertEquals(-1, restarted.getProfile().getDailyLogin().getClaimableRewardIndex());
    }
}
