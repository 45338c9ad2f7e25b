package com.zensarel.game.zombieage3.quest;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.fw.data.fun.SecureLongData;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.scene.GoalScene;

/**
 * The week's goals: seven quests, one more of them open each day of the week. A claimed goal gives
 * its reward (twice after a video) and ten points; each ten points reach the next mark of the week,
 * which gives that mark's reward. A new week starts the goals and points over.
 */
public class GoalManager extends DataGroup {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final int DAYS = 7;
    private static final int POINTS = 10;
    private static final int[] DAY_VALUES = { 10, 20, 30, 40, 50, 60, 70 };

    /**
     * Told when a new week has started the goals over.
     */
    public interface GoalListener {
        void onResume();
    }

    private final SecureLongData weekStart = add(new SecureLongData(0));
    private final SecureIntData points = add(new SecureIntData(1));
    private final DataGroup claims = add(new DataGroup(2));
    private final DataGroup questGroup = add(new DataGroup(3));
    private final Array<BaseQuest> quests = new Array<BaseQuest>();
    private final GoalSet weekRewards = GoalSet.create(4);
    private final Array<GoalListener> listeners = new Array<GoalListener>();
    private GoalSet currentSet;

    public GoalManager(int id) {
        super(id);
        // Each goal is one that a won run counts (GameProgress.countRun); the second kill goal is
        // kept under an id no other quest has (13), as the goals are saved by id.
        BaseQuest[] goals = { new QuestCompleteMission(), new QuestKillZombies(),
                new CollectCoinsQuest(), new QuestShotBullets(), new QuestHeadShot(),
                new QuestKillZombies(13), new QuestUseBoost() };
        int[] targets = { 3, 100, 500, 300, 20, 200, 3 };
        for (int i = 0; i < DAYS; i++) {
            goals[i].setTarget(targets[i]);
            goals[i].getGoal().addGoalTask(QuestReward.createCoin(0, 200 * (i + 1)));
            quests.add(questGroup.add(goals[i]));
            claims.add(new BooleanData(i));
            weekRewards.addGoalTask(i < DAYS - 1 ? QuestReward.createCoin(i, 1000 * (i + 1))
                    : QuestReward.createCash(i, 10));
        }
    }

    /**
     * Starts the goals over once a week has passed since they began.
     */
    private void checkWeek() {
        long now = GameData.getInstance().getServerTimeOrLocal();
        if (weekStart.getValue() > 0 && now - weekStart.getValue() < DAYS * DAY) {
            return;
        }
        weekStart.setValue(now - now % DAY);
        points.setValue(0);
        for (int i = 0; i < DAYS; i++) {
            quests.get(i).restart();
            ((BooleanData) claims.getAt(i)).setValue(false);
        }
        currentSet = null;
        save();
        for (int i = 0; i < listeners.size; i++) {
            listeners.get(i).onResume();
        }
    }

    public void addListener(GoalListener listener) {
        if (!listeners.contains(listener, true)) {
            listeners.add(listener);
        }
    }

    public Array<BaseQuest> getQuests() {
        checkWeek();
        return quests;
    }

    public BaseQuest getQuestAt(int index) {
        return index >= 0 && index < quests.size ? getQuests().get(index) : null;
    }

    /**
     * The day of the week, 0 to 6.
     */
    public int getCurrentDay() {
        checkWeek();
        long now = GameData.getInstance().getServerTimeOrLocal();
        return (int) Math.min(DAYS - 1, (now - weekStart.getValue()) / DAY);
    }

    /**
     * A goal opens on its day of the week and closes once claimed.
     */
    public boolean isLocked(BaseQuest quest) {
        return quests.indexOf(quest, true) > getCurrentDay() || isClaimed(quest);
    }

    public boolean isClaimed(BaseQuest quest) {
        return ((BooleanData) claims.getAt(quests.indexOf(quest, true))).isValue();
    }

    public int getClaimableCount() {
        int count = 0;
        for (BaseQuest quest : getQuests()) {
            if (quest.isFinished() && !isLocked(quest)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Gives a finished goal's reward, times the quality (1, or 2 after a video), and its points;
     * a mark reached gives its reward too, kept as the current set to show.
     */
    public void claim(BaseQuest quest, int quality) {
        currentSet = null;
        if (!quest.isFinished() || isLocked(quest)) {
            return;
        }
        GameData data = GameData.getInstance();
        Array<QuestReward> rewards = quest.getGoal().getGoals();
        for (int i = 0; i < rewards.size; i++) {
            QuestReward r = rewards.get(i);
            data.giveReward(QuestReward.create(0, r.getType(), r.getId2(), r.getAmount() * quality), false);
        }
        ((BooleanData) claims.getAt(quests.indexOf(quest, true))).setValue(true);
        int mark = getDayIndex();
        points.addValue(POINTS);
        if (getDayIndex() > mark) {
            currentSet = GoalSet.create(0).addGoalTask(weekRewards.getGoal(mark));
            data.giveReward(weekRewards.getGoal(mark), false);
        }
        data.save();
    }

    /**
     * The reward of the mark the last claim reached, or null; it waits until the goals screen is
     * up to show it, and is handed out once.
     */
    public GoalSet getCurrentSet() {
        GoalSet set = currentSet;
        if (RGame.getContext().getEngine().getScene() instanceof GoalScene) {
            currentSet = null;
        }
        return set;
    }

    /**
     * The rewards of the week's marks.
     */
    public GoalSet getActiveSet() {
        return weekRewards;
    }

    /**
     * How many marks of the week the points reached.
     */
    public int getDayIndex() {
        int marks = 0;
        while (marks < DAY_VALUES.length && points.getValue() >= DAY_VALUES[marks]) {
            marks++;
        }
        return marks;
    }

    public int getDayTotal() {
        return points.getValue();
    }

    public int[] getDayValues() {
        return DAY_VALUES;
    }

    /**
     * The week's points in percent of the last mark.
     */
    public int getProgressPosition() {
        return Math.min(100, points.getValue() * 100 / DAY_VALUES[DAY_VALUES.length - 1]);
    }
}
