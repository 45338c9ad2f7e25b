package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.data.GameData;

/**
 * An achievement: a count the game keeps (rank, guns, heroes, missions) measured against three
 * targets, one star each. Each star, once reached, is claimed for cash; the stars claimed are saved.
 */
public class QuestTask extends DataGroup {

    private final SecureIntData stars = add(new SecureIntData(0));
    private final String name;
    private final int[] targets;
    private int value;

    public QuestTask(int id, String name, int... targets) {
        super(id);
        this.name = name;
        this.targets = targets;
    }

    /**
     * Reads the count this achievement measures.
     */
    void refresh(int count) {
        value = count;
    }

    private int getTarget() {
        return targets[Math.min(getStarCount(), targets.length - 1)];
    }

    private int getReward() {
        return 5 * (getStarCount() + 1);
    }

    public String getName() {
        return TextUtils.format(name, getTarget());
    }

    public String getDescription() {
        return TextUtils.format(RES.achievement_reward, getReward());
    }

    /**
     * The cash the next claim gives, the number the card shows beside its cash icon.
     */
    public int getRewardAmount() {
        return getReward();
    }

    public int getStarCount() {
        return stars.getValue();
    }

    /**
     * Every star claimed.
     */
    public boolean isClaimed() {
        return getStarCount() >= targets.length;
    }

    public boolean isFinished() {
        return value >= getTarget();
    }

    /**
     * The way to the next star, in percent.
     */
    public int getProgress() {
        return Math.min(100, value * 100 / getTarget());
    }

    public String getProgressText() {
        return TimeUtils.formatNumber(Math.min(value, getTarget())) + "/" + TimeUtils.formatNumber(getTarget());
    }

    /**
     * The stars the count has reached, claimed or not.
     */
    public int getReachedStars() {
        int reached = 0;
        while (reached < targets.length && value >= targets[reached]) {
            reached++;
        }
        return reached;
    }

    /**
     * Claims the next star when it is reached, giving its cash, and tells whether it did.
     */
    public boolean isClaimable() {
        if (!isFinished() || isClaimed()) {
            return false;
        }
        GameData.getInstance().addCash(getReward());
        stars.addValue(1).save();
        return true;
    }
}
