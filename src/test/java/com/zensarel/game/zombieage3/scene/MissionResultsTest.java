/*
 * Plays missions from the GarageScene to their result screens and checks what each result changes
 * in GameData: coins, kills, rank quests, weekly goals, event quests, energy, analytics events,
 * Play Games records and the save. Each test starts from a fresh launch in @Before, which keeps
 * the activity controller and the GarageScene used to start runs. playRun enters the scene, holds
 * the A key to shoot, idles until a child scene shows and returns that child's id. The tests
 * expect 16 after a won run and 15 after a cancelled revive, and they read the analytics events
 * through the events helper.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.actor.PlayerBike;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.datasaver.SaveData;
import com.zensarel.game.zombieage3.datasaver.TutorialProgress;
import com.zensarel.game.zombieage3.pool.ItemPool;
import com.zensarel.game.zombieage3.pool.Pools;
import com.zensarel.game.zombieage3.quest.BaseQuest;
import com.zensarel.game.zombieage3.utils.LoginPrompts;
import com.zensarel.game.zombieage3.utils.PlayerProfile;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MissionResultsTest
{
    /**
     * Controller of the launched activity; the activity it holds is used for analytics, shared
     * preferences and y0.
     */
    private ActivityController<MainActivity> game;
    private GarageScene scene;

    @Before
    public void launch() throws Exception
    {
        game = Play.start();
        scene = SceneManager.getScene(GarageScene.class);
    }

    /** A run of the current mission, shooting until its result shows. */
    private int playRun()
    {
        scene.enter(true);
        // The A key is sent with the pressed flag true and no release follows, so the player keeps
        // shooting until the run ends.
        scene.getControls().onKey(KeyEvent.KEYCODE_BUTTON_A, true);
        // Idles until the scene has a child scene, with 120 passed to Play as the limit.
        Play.idleUntilChild(scene, 120);
        return Play.childId(scene);
    }

    @Test
    public void aWonMissionPaysItsRewardAndCountsTheKillsTheRankQuestsAndTheWeeksGoals()
    {
        GameData data = GameData.getInstance();
        int coins = data.getCoins();
        int lives = data.getProfile().getEnergy().getStage();
        scene.enter(true);
        scene.showItem(data.getItemCatalog().getItem(4), true);
        scene.getControls().onKey(KeyEvent.KEYCODE_BUTTON_A, true);
        Play.idleUntilChild(scene, 120);
        assertEquals(16, Play.childId(scene));
        int kills = LoginPrompts.getKills();
        // The reward is a string and is parsed here; the coins may exceed it by whatever else the
        // run picked up, hence the check with >=.
        int reward = Integer.parseInt(GameProgress.getInstance().getCurrentMission().getReward());
        assertTrue(data.getCoins() >= coins + reward);
        assertEquals(kills, data.getZombieKills());
        Array<BaseQuest> quests = data.getQuests().getLevelQuest().getCardQuests();
        // Card quests 0 to 2 must read one mission played, the run's kills, and the coins gained.
        assertEquals(1, quests.get(0).getProgress());
        assertEquals(kills, quests.get(1).getProgress());
        assertEquals(data.getCoins() - coins, quests.get(2).getProgress());
        // The run takes one energy stage.
        assertEquals(lives - 1, data.getProfile().getEnergy().getStage());
        // Weekly goals 0 to 6 are checked against the same run; goal 3 only needs at least the
        // kills, and goal 4 must match the special kills.
        Array<BaseQuest> goals = data.getSaveData().getGoalManager().getQuests();
        assertEquals(1, goals.get(0).getProgress());
        assertEquals(kills, goals.get(1).getProgress());
        assertEquals(data.getCoins() - coins, goals.get(2).getProgress());
        assertTrue(goals.get(3).getProgress() >= kills);
        assertEquals(LoginPrompts.getSpecialKills(), goals.get(4).getProgress());
        assertEquals(kills, goals.get(5).getProgress());
        assertEquals(1, goals.get(6).getProgress());
    }

    @Test
    public void anEventsZombiesComeIntoTheRunAndItCountsTheKillsOfItsKindOrTheirItemsPickedUp()
    {
        GameData data = GameData.getInstance();
        // One week in milliseconds; the asserted quest names show that 2979 weeks selects the
        // mummy event and 2985 weeks the candy event, and seed 1 keeps random spawns the same on
        // each run.
        long week = 7L * 24 * 60 * 60 * 1000;
        MathUtils.random.setSeed(1);
        GameData.setServerTime(2979 * week);
        assertEquals("Kill 50 mummies", data.getEvents().getQuest().getName());
        assertEquals(16, playRun());
        IntArray kinds = LoginPrompts.getKillKinds();
        int mummies = 0;
        for (int i = 0; i < kinds.size; i++)
        {
            // Kills of kind 203 are counted; the run must mix these with other kinds, and the
            // event quest's progress must equal that count.
            mummies += kinds.get(i) == 203 ? 1 : 0;
        }
        assertTrue(mummies > 0 && mummies < kinds.size);
        assertEquals(mummies, data.getEvents().getQuest().getProgress());

        // The test returns from the result screen to scene 17 before the second event's time is
        // set.
        SceneManager.getScene(MissionCompletedScene.class).back();
        SceneManager.showScene(17);
        GameData.setServerTime(2985 * week);
        assertEquals("Collect 10 Halloween candies", data.getEvents().getQuest().getName());
        scene.enter(true);
        scene.getControls().onKey(KeyEvent.KEYCODE_BUTTON_A, true);
        List<ItemPool.Pickup> items = new ArrayList<>();
        // Polls in half steps, at most 240 times, until at least one pickup of kind 4 is found in
        // the scene.
        for (int wait = 0; wait < 240 && items.isEmpty(); wait++)
        {
            Play.idle(0.5f);
            items = Play.find(scene, ItemPool.Pickup.class);
            items.removeIf(item -> item.kind != 4);
        }
        ItemPool.Pickup walkedOver = items.get(0);
        PlayerBike player = Pools.getInstance().getPlayer();
        float x = player.getX(), y = player.getY();
        int coins = data.getCoins();
        // Puts the player at the pickup's horizontal centre and lower edge so it walks over it; a
        // pickup at (400, 200) of size 40 by 30 gives (420, 230).
        player.setPosition(walkedOver.getX() + walkedOver.getWidth() / 2, walkedOver.getY() + walkedOver.getHeight());
        Play.idle(0.2f);
        assertTrue(data.getCoins() > coins);
        player.setPosition(x, y); // back, out of reach
        Play.idleUntilChild(scene, 120);
        assertEquals(16, Play.childId(scene));
        // Only some of the pickups are collected, so the event count must be positive and below
        // the number found at first.
        assertTrue(LoginPrompts.getEventItems() > 0 && LoginPrompts.getEventItems() < items.size());
        assertEquals(LoginPrompts.getEventItems(), data.getEvents().getQuest().getProgress());
        // With the candy event running, no kill of kind 201 may appear.
        assertFalse(LoginPrompts.getKillKinds().contains(201));
    }

    private List<String> events()
    {
        // Collects the name of each analytics event pair logged for the activity, in the order
        // getEvents returns them.
        List<String> names = new ArrayList<>();
        for (android.util.Pair<String, android.os.Bundle> event : FirebaseAnalytics.getInstance(game.get()).getEvents())
        {
            names.add(event.first);
        }
        return names;
    }

    @Test
    public void aLostRunCountsThePlayAndIsLogged()
    {
        int plays = GameData.getInstance().getSaveData().getRewardStats().getPlayCount();
        scene.enter(true);
        GameData.getInstance().addCoins(50);
        int coins = GameData.getInstance().getCoins();
        // Cancelling the revive ends the run, which must show child 15 with the watch button
        // visible and its origin below 100 in scene y.
        scene.onReviveCancelled(0, false);
        assertEquals(15, Play.childId(scene));
        UiButton watch = Play.first(SceneManager.getScene(MissionFailedPopup.class), UiButton.class);
        assertTrue(watch.getParent().isVisible() && watch.convertLocalToSceneCoordinates(0, 0)[1] > 100);
        Play.tap(watch);
        // Watching pays exactly 100 coins, and the play is counted once and logged as
        // fail_mission.
        assertEquals(coins + 100, GameData.getInstance().getCoins());
        assertEquals(plays + 1, GameData.getInstance().getSaveData().getRewardStats().getPlayCount());
        assertTrue(events().contains("fail_mission"));
    }

    @Test
    public void winsThatFinishTheRankQuestsRaiseTheRankOnTheQuestScreenAndAreLoggedAndReportedToPlayGames()
    {
        GameData data = GameData.getInstance();
        game.get().y0();
        Play.idle();
        assertEquals(16, playRun());
        // Setting the done step with true must log complete_all_tutorial.
        data.getTutorialProgress().setStepState(TutorialProgress.DONE_STEP, true);
        assertTrue(events().contains("complete_all_tutorial"));
        // Progress is added one step at a time until each card quest is finished, so the loop
        // works whatever target a quest has.
        for (BaseQuest quest : data.getQuests().getLevelQuest().getCardQuests())
        {
            while (!quest.isFinished())
            {
                quest.addProgress(1);
            }
        }
        int coins = data.getCoins(), cash = data.getCash();
        // With every card quest finished, scene 56 must raise the rank to 1 and open child 61,
        // showing and paying 1,000 coins and 5 cash.
        SceneManager.showScene(56);
        Play.idle(5);
        assertEquals(1, data.getLevel());
        assertEquals(61, Play.childId(SceneManager.getCurrentScene()));
        assertTrue(Play.texts(SceneManager.getCurrentScene().getChildScene()).containsAll(List.of("1,000", "5")));
        assertEquals(coins + 1000, data.getCoins());
        assertEquals(cash + 5, data.getCash());
        // The new rank's first quest starts unfinished.
        assertFalse(data.getQuests().getLevelQuest().getQuestAt(0).isFinished());
        // Two more ranks, up to 3, before the logged events and the Play Games records are
        // checked.
        data.addLevel();
        data.addLevel();
        assertTrue(events().containsAll(List.of("play_mission", "complete_mission", "tutorial_complete", "rank_up")));
        // Play Games scores and achievements are read back from the games preferences.
        SharedPreferences games = game.get().getSharedPreferences("games", Context.MODE_PRIVATE);
        assertFalse(games.getStringSet("scores.leaderboard_kills", Collections.emptySet()).isEmpty());
        assertFalse(games.getStringSet("scores.leaderboard_rank", Collections.emptySet()).isEmpty());
        assertTrue(games.getBoolean("achievement.achievement_0_0", false));
    }

    @Test
    public void theWinScreenOffersTripleTheCoinsTheMissionCredited()
    {
        int coins = GameData.getInstance().getCoins();
        assertEquals(16, playRun());
        // Coins the mission credited; 40 credited means the watch must end at coins + 120.
        int credited = GameData.getInstance().getCoins() - coins;
        MissionCompletedScene completed = SceneManager.getScene(MissionCompletedScene.class);
        UiButton watch = Play.first(completed, UiButton.class);
        assertTrue(watch.getParent().isVisible());
        assertTrue(watch.convertLocalToSceneCoordinates(0, 0)[1] > 100);
        Play.idle(2);
        // A child popup may have opened during the wait; it is cancelled so the tap reaches the
        // watch button.
        if (completed.hasChildScene())
        {
            Play.tap("b_cancel.png");
        }
        Play.tap(watch);
        assertEquals(coins + 3 * credited, GameData.getInstance().getCoins());
        // A second tap must pay nothing more.
        Play.tap(watch);
        assertEquals(coins + 3 * credited, GameData.getInstance().getCoins());
        // The rewarded video must be logged with AdMob as its network.
        assertTrue(FirebaseAnalytics.getInstance(game.get()).getEvents().stream().anyMatch(event ->
                event.first.equals("play_rewarded_video") && "AdMob".equals(event.second.getString("network"))));
    }

    @Test
    public void withNoLifeLeftThePlayButtonOpensNoEnergyWhichShowsTheCashTheRefillTakes()
    {
        PlayerProfile.Energy energy = GameData.getInstance().getProfile().getEnergy();
        // Uses energy until use() returns false, leaving none.
        while (energy.use())
        {
        }
        scene.enter(true);
        // With no energy the secondary button shows, and clicking it must open child 76.
        assertTrue(scene.secondaryButton.isVisible());
        scene.onClick(scene.secondaryButton);
        assertEquals(76, Play.childId(scene));

        // Cash is added so the refill can be paid, and the shown texts are captured before the
        // tap, so the cash spent can be looked up among them.
        GameData.getInstance().addCash(100);
        int cash = GameData.getInstance().getCash();
        Play.idle(1);
        List<String> shown = Play.texts(scene.getChildScene());
        Play.tap("b_okay");
        assertTrue(shown.contains(String.valueOf(cash - GameData.getInstance().getCash())));
        assertTrue(energy.isReady());
    }

    @Test
    public void whatTheMissionChangedIsSavedOnceSavingIsBackOn()
    {
        // After a run global saving is off, as asserted next; leaving the result and showing scene
        // 17 must store what the run changed.
        assertEquals(16, playRun());
        assertFalse(GameData.getInstance().getSaveData().isGlobalSaveEnabled());
        SceneManager.getScene(MissionCompletedScene.class).back();
        SceneManager.showScene(17);
        // A new SaveData loads what was stored, and it must match the live coins, the kills and
        // the first card quest's progress.
        SaveData saved = new SaveData(game.get());
        saved.loadAll();
        assertEquals(GameData.getInstance().getCoins(), saved.getCoins().getValue());
        assertEquals(GameData.getInstance().getZombieKills(), saved.getZombieKills().getValue());
        assertEquals(1, saved.getQuests().getLevelQuest().getCardQuests().get(0).getProgress());
    }
}
