/*
 * Sets the current event quest's progress to its target, opens the event scene, and clicks its
 * claim card's finish button twice, expecting 1000 coins to be paid once. It then completes goal 0
 * and claims it on the goal scene, which must open child 61. After backing out of that child, it
 * reopens the goals and checks that no child opens again and the finish button is hidden.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.card.card.QuestClaimCard;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.quest.BaseQuest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventSceneTest
{
    @Test
    public void theFinishedEventQuestAndGoalAreClaimedOnceThenShowNoClaimTheEventIsSeenAndTheMarkShowsOnce() throws Exception
    {
        Play.start();
        GameData data = GameData.getInstance();
        BaseQuest quest = data.getEvents().getQuest();
        quest.setProgress(quest.getTarget());
        int coins = data.getCoins();

        EventScene scene = SceneManager.getScene(EventScene.class);
        // The back scene set here is where back() below is expected to land, and the assertion
        // reads it as id 17.
        scene.setBackScene(17);
        SceneManager.showScene(60);
        Play.idle(1);
        // The badge count must be 0 once the event scene has been shown, before anything is
        // claimed.
        assertEquals(0, data.getEvents().getCurrentEvent().getBadgeCount());
        QuestClaimCard card = Play.first(scene, QuestClaimCard.class);
        assertTrue(card.getFinishButton().isVisible());
        // The repeated click must pay nothing, which is why the coins assertion adds 1000 only
        // once.
        scene.onClick(card.getFinishButton());
        scene.onClick(card.getFinishButton());
        assertEquals(coins + 1000, data.getCoins());

        scene.back();
        assertEquals(17, SceneManager.getCurrentScene().getSceneId());

        BaseQuest goal = data.getSaveData().getGoalManager().getQuestAt(0);
        goal.setProgress(goal.getTarget());
        GoalScene goals = SceneManager.getScene(GoalScene.class);
        SceneManager.showScene(goals);
        Play.idle(1);
        card = Play.first(goals, QuestClaimCard.class);
        goals.onClick(card.getFinishButton());
        Play.idle(1);
        // The goal claim opens child 61. It is closed with back() before the goals are shown
        // again.
        assertEquals(61, Play.childId(goals));
        Play.top().back();
        SceneManager.showScene(goals);
        Play.idle(1);
        assertFalse(goals.hasChildScene());
        assertFalse(card.getFinishButton().isVisible());
    }
}
