package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.IntArray;
import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.dataparse.EventInfo;
import com.zensarel.game.zombieage3.quest.BaseQuest;
import com.zensarel.game.zombieage3.quest.QuestCollectGiftEvent;
import com.zensarel.game.zombieage3.quest.QuestKillSpecZombieType;
import com.zensarel.game.zombieage3.quest.QuestReward;

import org.andengine.entity.scene.Scene;

/**
 * The limited-time events: one a week, in turn from the list below; the week it was last shown to
 * the player is saved, so that a new event is announced once.
 */
public class EventManager extends DataGroup {

    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;
    private static final int EVENT_SCENE = 60;
    private static final EventInfo[] EVENTS = { new EventInfo(3, 200), new EventInfo(3, 201),
            new EventInfo(3, 14), new EventInfo(42, 4), new EventInfo(3, 203), new EventInfo(3, 202),
            new EventInfo(3, 204) };

    private final SecureIntData seenWeek = add(new SecureIntData(0, -1));
    private final SecureIntData questWeek = add(new SecureIntData(1, -1));
    private final BooleanData claimed = add(new BooleanData(2));
    private final DataGroup questGroup = add(new DataGroup(3));
    private final QuestKillSpecZombieType killQuest = questGroup.add(new QuestKillSpecZombieType());
    private final QuestCollectGiftEvent giftQuest = questGroup.add(new QuestCollectGiftEvent());
    private GameEvent current;

    public EventManager(int id) {
        super(id);
        killQuest.setTarget(50);
        killQuest.getGoal().addGoalTask(QuestReward.createCoin(0, 1000));
        giftQuest.setTarget(10);
        giftQuest.getGoal().addGoalTask(QuestReward.createCoin(0, 1000));
    }

    private int getWeek() {
        return (int) (GameData.getInstance().getServerTimeOrLocal() / WEEK);
    }

    /**
     * Starts this week's event when the week has changed.
     */
    public void update() {
        int week = getWeek();
        current = new GameEvent(EVENTS[week % EVENTS.length], (week + 1) * WEEK, seenWeek.getValue() == week);
    }

    public GameEvent getCurrentEvent() {
        if (current == null || current.isEnded()) {
            update();
        }
        return current;
    }

    /**
     * The current event's quest: kill zombies of its kind (type 3) or collect its items (type 42).
     * A new event starts it over.
     */
    public BaseQuest getQuest() {
        EventInfo info = getCurrentEvent().getInfo();
        BaseQuest quest = info.getType() == 42 ? giftQuest.setTargetKind(info.getId()) : killQuest.setTargetKind(info.getId());
        if (questWeek.getValue() != getWeek()) {
            questWeek.setValue(getWeek());
            claimed.setValue(false);
            quest.restart();
            save();
        }
        return quest;
    }

    /**
     * A run played counts for the event: for a kill event each of its kills of the event's kind,
     * for a collect event each of the event items the player picked up in it.
     */
    public void countRun(IntArray killKinds, int items) {
        EventInfo info = getCurrentEvent().getInfo();
        BaseQuest quest = getQuest();
        if (info.getType() == 42) {
            for (int i = 0; i < items; i++) {
                quest.addProgress(info.getId());
            }
        } else {
            for (int i = 0; i < killKinds.size; i++) {
                quest.addProgress(killKinds.get(i));
            }
        }
        save();
    }

    public boolean isClaimed() {
        return claimed.isValue();
    }

    /**
     * Gives the finished quest's reward once, times the quality (1, or 2 after a video).
     */
    public void claim(int quality) {
        BaseQuest quest = getQuest();
        if (quest.isFinished() && !claimed.isValue()) {
            QuestReward r = quest.getGoal().getGoal(0);
            GameData.getInstance().giveReward(QuestReward.create(0, r.getType(), r.getId2(), r.getAmount() * quality), false);
            claimed.setValue(true);
            GameData.getInstance().save();
        }
    }

    /**
     * This week's event was shown to the player.
     */
    public void markSeen() {
        seenWeek.setValue(getWeek()).save();
        update();
    }

    /**
     * Shows the event's screen over the scene when the player hasn't seen this week's event yet
     * and has just played a game.
     */
    public void showPending(Scene scene, boolean gamePlayed) {
        if (gamePlayed && getCurrentEvent().getBadgeCount() > 0) {
            BaseScene eventScene = SceneManager.getSceneById(EVENT_SCENE);
            if (eventScene != null) {
                eventScene.setBackScene(17);
                SceneManager.showScene(EVENT_SCENE);
            }
        }
    }
}
