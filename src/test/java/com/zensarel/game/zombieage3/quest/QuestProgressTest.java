/*
 * Tests goals and achievements on GameData over an EmptyGame activity, resetting the session
 * before each init. A goal finished and claimed twice must pay its coins once and leave nothing
 * claimable and the day index at 1 after a restart. Three level-ups must make the first weekly
 * achievement claimable exactly once, paying 5 cash and one star.
 */
package com.zensarel.game.zombieage3.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.activity.EmptyGame;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.ItemCatalog;
import com.zensarel.game.zombieage3.utils.QuestTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestProgressTest
{
    private EmptyGame player;

    @Before
    public void start()
    {
        player = Robolectric.buildActivity(EmptyGame.class).setup().get();
        ItemCatalog.init();
        // a new session, as the game's start makes it: no server time left from another test
        GameData.resetSession();
        GameData.init(player);
    }

    @Test
    public void aFinishedGoalIsClaimedOnceAndItsPointsReachTheFirstMark()
    {
        GoalManager goals = GameData.getInstance().getSaveData().getGoalManager();
        BaseQuest first = goals.getQuestAt(0);
        // Quest 6 starts locked while quest 0 can be finished.
        assertTrue(goals.isLocked(goals.getQuestAt(6)));
        first.setProgress(first.getTarget());
        assertEquals(1, goals.getClaimableCount());
        // Both claims pass 2. After the restart, coins equal 2 * 200 + 1000 = 1400, a single
        // payment.
        goals.claim(first, 2);
        goals.claim(first, 2);

        // The restart reads the claim back from storage, not from the old instance.
        GameData.init(player);
        goals = GameData.getInstance().getSaveData().getGoalManager();
        assertEquals(2 * 200 + 1000, GameData.getInstance().getCoins());
        assertEquals(0, goals.getClaimableCount());
        assertEquals(1, goals.getDayIndex());
    }

    @Test
    public void anAchievementStarIsClaimedOnceItsTargetIsReached()
    {
        GameData data = GameData.getInstance();
        QuestTask rank = data.getSaveData().getWeekly().getAchievement(0);
        assertFalse(rank.isClaimable());
        for (int i = 0; i < 3; i++)
        {
            data.addLevel();
        }
        assertEquals(1, data.getSaveData().getWeekly().getBadgeCount());
        // isClaimable answers true and then false, so the first call claims. That claim pays 5
        // cash and one star.
        assertTrue(rank.isClaimable());
        assertFalse(rank.isClaimable());
        assertEquals(5, data.getCash());
        assertEquals(1, rank.getStarCount());
    }
}
