package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.data.BaseWeapon;
import com.zensarel.game.zombieage3.data.GameData;

import org.andengine.util.call.Callback;

/**
 * The achievements: the rank reached, the guns owned, the heroes recruited and the missions
 * played, each with three stars.
 */
public class AchievementData extends DataGroup {

    private final QuestTask rank = add(new QuestTask(0, RES.rank_format, 3, 6, 12));
    private final QuestTask guns = add(new QuestTask(1, RES.achievement_guns, 3, 10, 20));
    private final QuestTask heroes = add(new QuestTask(2, RES.achievement_heroes, 2, 8, 20));
    private final QuestTask missions = add(new QuestTask(3, RES.achievement_missions, 10, 50, 200));

    public AchievementData(int id) {
        super(id);
    }

    private static int countOwned(Iterable<? extends BaseWeapon> items) {
        int count = 0;
        for (BaseWeapon item : items) {
            if (item.isOwned()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reads the counts the achievements measure from the player's data.
     */
    public void refresh() {
        GameData data = GameData.getInstance();
        rank.refresh(data.getLevel());
        guns.refresh(countOwned(data.getInventory().getGuns()));
        heroes.refresh(countOwned(data.getBuildings().getAll()));
        missions.refresh(data.getSaveData().getRewardStats().getPlayCount());
    }

    /**
     * Unlocks on Play Games each star reached, as "achievement_" + the achievement's id + "_" + the
     * star.
     */
    public void report(GSActivity activity) {
        refresh();
        for (int i = 0; i < size(); i++) {
            QuestTask task = (QuestTask) getAt(i);
            for (int star = 0; star < task.getReachedStars(); star++) {
                activity.reportAchievement("achievement_" + task.getId() + "_" + star, new Callback<String>() {
                    @Override
                    public void onCallback(String id) {
                    }
                });
            }
        }
    }

    public QuestTask getAchievement(int index) {
        refresh();
        return (QuestTask) getAt(index);
    }

    /**
     * How many achievements have a star to claim.
     */
    public int getBadgeCount() {
        refresh();
        int count = 0;
        for (int i = 0; i < size(); i++) {
            QuestTask task = (QuestTask) getAt(i);
            if (task.isFinished() && !task.isClaimed()) {
                count++;
            }
        }
        return count;
    }

    /**
     * When the lucky slot's next free spin comes; empty while no wait runs.
     */
    public String getFreeSpinText() {
        TimeCounter timer = GameData.getInstance().getSaveData().getFreeSpinData().getTimer();
        return timer.isRunning() ? TextUtils.format(RES.luckyslot_next_free_spin,
                TimeUtils.formatTime(timer.getRemaining())) : "";
    }
}
