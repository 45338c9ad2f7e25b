/*
 * Keeps a looping run of daily login rewards: a GoalSet of nDays rewards, a counter of the next
 * day to claim, a claimed-today flag and the last day number seen. check turns the current time
 * into a day number and calls onOneDayPassed when that number grows. onOneDayPassed clears the
 * flag or, once every day has been claimed, regenerates the rewards and restarts the counter.
 * claimDailyReward gives the reward at the counter and advances it.
 */
package com.zensarel.game.zombieage3.datasaver;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.quest.QuestReward;
import reward.RewardLogic;

public class DailyLoginGroup extends DataGroup {

    /**
     * Ids of the four child data items within this group.
     */
    private static final int ID_DAILY_REWARDS = 0;
    private static final int ID_DAY_COUNTER = 1;
    private static final int ID_REWARD_CLAIMED = 2;
    private static final int ID_LAST_DAY = 3;
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private GoalSet dailyRewards;
    private SecureIntData dayCounter;
    private BooleanData rewardClaimed;
    private SecureIntData lastDay;

    private boolean isRewardClaimed() {
        return rewardClaimed.isValue();
    }

    public DailyLoginGroup(int ID, int nDays) {
        super(ID);

        dailyRewards = add(GoalSet.create(ID_DAILY_REWARDS));
        // Each day starts as a zero placeholder, which init and onOneDayPassed overwrite with
        // generated rewards.
        for (int i = 0; i < nDays; ++i) {
            dailyRewards.addGoal0(0);
        }

        dayCounter = add(new SecureIntData(ID_DAY_COUNTER, 0));

        rewardClaimed = add(new BooleanData(ID_REWARD_CLAIMED));

        lastDay = add(new SecureIntData(ID_LAST_DAY, 0));
    }

    /**
     * Moves the rewards on when the server time (this device's while it is not known yet) has
     * reached a new day since the last check.
     */
    public void check() {
        // A time of 172,800,000 ms gives day 2. Several days passing between checks still cause
        // only one onOneDayPassed call, and an earlier or equal day does nothing.
        int day = (int) (GameData.getInstance().getServerTimeOrLocal() / DAY_MS);
        if (day > lastDay.getValue()) {
            // When no day has been recorded yet, the day number is only stored and saved, and the
            // claimed flag stays as it was.
            boolean first = lastDay.getValue() == 0;
            lastDay.setValue(day);
            if (first) {
                save();
            } else {
                onOneDayPassed(false);
            }
        }
    }

    @Override
    protected void init() {
        super.init();

        // createAltRewards must return no more entries than nDays, because getGoal(i) indexes the
        // placeholders.
        if (!dailyRewards.hasPositiveGoal()) {
            // login reward hasnt been init
            Array<QuestReward> todayRewards = RewardLogic.createAltRewards();
            for (int i = 0; i < todayRewards.size; ++i) {
                dailyRewards.getGoal(i).copyFrom(todayRewards.get(i));
            }
        }
    }

    public void claimDailyReward() {
        int rewardIdx = getClaimableRewardIndex();
        if (rewardIdx >= 0)// can only claim a positive idx
        {
            /* get reward */
            QuestReward reward = dailyRewards.getGoal(dayCounter.getValue());
            GameData.getInstance().giveReward(reward, true);

            rewardClaimed.setValue(true);
            dayCounter.addValue(1);

            save();

            Logger.log("DailyLoginGroup::claimDailyReward() rewardIdx", rewardIdx);
        }
    }

    public GoalSet getDailyRewards() {
        return dailyRewards;
    }

    public int getClaimableRewardIndex() {
        boolean claimed = isRewardClaimed();

        // Gives -1 when today's reward is already claimed or no reward is positive yet.
        int rewardIdx = !claimed && dailyRewards.hasPositiveGoal() ? dayCounter.getValue() : -1;

        Logger.log("DailyLoginGroup::checkDailyReward() rewardClaimed", claimed, "rewardIdx", rewardIdx);

        return rewardIdx;
    }

    public void onOneDayPassed(boolean isReset) {
        // A reset happens once the counter has passed the last day; with 7 days, the seventh claim
        // sets the counter to 7.
        boolean reset = dayCounter.getValue() >= dailyRewards.size();
        Logger.log("DailyLoginGroup::onOneDayPassed() reset", reset);

        if (reset) {
            Logger.log("DailyLoginGroup::onOneDayPassed() createLoginReward");
            dayCounter.setValue(0);
            rewardClaimed.setValue(false);
            dailyRewards.resetGoals();
            Array<QuestReward> todayRewards = RewardLogic.createAltRewards();
            for (int i = 0; i < todayRewards.size; ++i) {
                dailyRewards.getGoal(i).copyFrom(todayRewards.get(i));
            }

            save();
        } else {
            rewardClaimed.setValue(false);
            save();
        }
    }
}
