package com.zensarel.game.zombieage3.utils;

import android.os.SystemClock;

import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.fw.data.fun.SecureLongData;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.Sidekick;
import com.zensarel.game.zombieage3.datasaver.DailyLoginGroup;
import com.zensarel.game.zombieage3.info.PlayerStats;

/**
 * The player's profile: stats, play time, the daily login, the active sidekick, the state of the
 * timed rewards and the energy.
 */
public class PlayerProfile extends DataGroup {
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private final PlayerStats stats = add(new PlayerStats(0));
    private final TimeData timeData = add(new TimeData(1));
    private final DailyLoginGroup dailyLogin = add(new DailyLoginGroup(2, 7));
    private final Sidekicks sidekicks = add(new Sidekicks(3));
    private final RewardState rewardState = add(new RewardState(4));
    private final RefillTimer refillTimer = new RefillTimer();
    private final Energy energy = add(new Energy(5));
    private final VideoQuota videoQuota = add(new VideoQuota(6));
    private final Promotion promotion = add(new Promotion(7));

    public PlayerProfile(int id) {
        super(id);
    }

    public PlayerStats getStats() {
        return stats;
    }

    /**
     * Ads are aimed by the player's stats.
     */
    public PlayerStats getAdProfile() {
        return stats;
    }

    public TimeData getTimeData() {
        return timeData;
    }

    public DailyLoginGroup getDailyLogin() {
        return dailyLogin;
    }

    public Sidekicks getSidekicks() {
        return sidekicks;
    }

    public RewardState getRewardState() {
        return rewardState;
    }

    public RefillTimer getRefillTimer() {
        return refillTimer;
    }

    /**
     * The videos a day the player may watch for skins.
     */
    public VideoQuota getVideoQuota() {
        return videoQuota;
    }

    /**
     * Which of the maker's other games the cross-promotion shows next.
     */
    public Promotion getPromotion() {
        return promotion;
    }

    public Energy getEnergy() {
        return energy;
    }

    /**
     * Total play time in ms; refresh adds the time played since the last refresh.
     */
    public static class TimeData extends DataGroup {
        private final SecureLongData playTime = add(new SecureLongData(0));
        private long lastRefresh = SystemClock.elapsedRealtime();

        public TimeData(int id) {
            super(id);
        }

        public void refresh() {
            long now = SystemClock.elapsedRealtime();
            playTime.addValue(now - lastRefresh);
            lastRefresh = now;
        }

        public SecureLongData getPlayTime() {
            return playTime;
        }
    }

    /**
     * The sidekick who joins the player's missions, -1 for none.
     */
    public static class Sidekicks extends DataGroup {
        private final SecureIntData active = add(new SecureIntData(0, -1));

        public Sidekicks(int id) {
            super(id);
        }

        public Sidekick getActive() {
            return Sidekick.getById(active.getValue());
        }
    }

    /**
     * Free spins come back after a recovery time that grows with each recovery; the coin reward
     * comes back when its countdown ends.
     */
    public static class RewardState extends DataGroup {
        private final BooleanData recovered = add(new BooleanData(0));
        private final SecureIntData recoveryCount = add(new SecureIntData(1));
        private final BooleanData coinRewardReady = add(new BooleanData(2));

        public RewardState(int id) {
            super(id);
        }

        public void setRecovered(boolean value) {
            if (value && !recovered.isValue()) {
                recoveryCount.addValue(1);
            }
            recovered.setValue(value);
            save();
        }

        public int getRecoveryCount() {
            return recoveryCount.getValue();
        }

        public void onCoinRewardTimeout(long deltaTime) {
            coinRewardReady.setValue(true).save();
        }
    }

    /**
     * The daily refill comes at each new day of server time.
     */
    public static class RefillTimer {
        public long getRemainingTime(long serverTime) {
            return DAY_MS - serverTime % DAY_MS;
        }
    }

    /**
     * The player's lives, MAX at most: a used one comes back REFILL_MS later (server time), and
     * cash buys back all the used ones at once.
     */
    public static class Energy extends DataGroup {
        private static final int MAX = 10;
        private static final long REFILL_MS = 15 * 60 * 1000L;
        private static final int CASH_PER_LIFE = 3;

        private final SecureIntData used = add(new SecureIntData(0));
        private final SecureLongData refillAt = add(new SecureLongData(1));

        public Energy(int id) {
            super(id);
        }

        private int getUsed() {
            long now = GameData.getInstance().getServerTime();
            while (used.getValue() > 0 && now >= refillAt.getValue()) {
                used.addValue(-1);
                refillAt.setValue(refillAt.getValue() + REFILL_MS);
            }
            return used.getValue();
        }

        public boolean isEmpty() {
            return getUsed() >= MAX;
        }

        /**
         * A used life is still to come back.
         */
        public boolean isPending() {
            return getUsed() > 0;
        }

        public boolean isReady() {
            return !isPending();
        }

        /**
         * The lives there are now.
         */
        public int getStage() {
            return MAX - getUsed();
        }

        public int getCost() {
            return getUsed() * CASH_PER_LIFE;
        }

        /**
         * Takes a life for a mission when there is one left; the first one used starts the refill.
         */
        public boolean use() {
            if (isEmpty()) {
                return false;
            }
            if (used.getValue() == 0) {
                refillAt.setValue(GameData.getInstance().getServerTime() + REFILL_MS);
            }
            used.addValue(1).save();
            refillAt.save();
            return true;
        }

        /**
         * The time until the next life comes back, or the lives when all are there.
         */
        public String getValueText() {
            return isPending() ? TimeUtils.formatTime(refillAt.getValue() - GameData.getInstance().getServerTime())
                    : String.valueOf(MAX);
        }

        /**
         * Gives back every used life (they were paid for) and writes the energy.
         */
        @Override
        public void commit() {
            used.setValue(0).save();
            super.commit();
        }
    }

    /**
     * Counts the videos watched today; a new day starts the count over.
     */
    public static class VideoQuota extends DataGroup {
        private static final int PER_DAY = 10;
        private static final long DAY = 24L * 60 * 60 * 1000;

        private final SecureIntData day = add(new SecureIntData(0));
        private final SecureIntData watched = add(new SecureIntData(1));

        public VideoQuota(int id) {
            super(id);
        }

        private void checkDay() {
            int today = (int) (GameData.getInstance().getServerTimeOrLocal() / DAY);
            if (today > day.getValue()) {
                day.setValue(today);
                watched.setValue(0);
            }
        }

        public boolean isAvailable() {
            checkDay();
            return watched.getValue() < PER_DAY;
        }

        public void consume() {
            checkDay();
            watched.addValue(1);
            save();
        }
    }

    /**
     * The cross-promoted game to show, in turn among the maker's other games.
     */
    public static class Promotion extends DataGroup {
        private static final int GAMES = 9;

        private final SecureIntData index = add(new SecureIntData(0));

        public Promotion(int id) {
            super(id);
        }

        /**
         * The game to show now; the next call gives the next one.
         */
        public int getPromoIndex() {
            int current = index.getValue();
            index.setValue((current + 1) % GAMES).save();
            return current;
        }
    }
}
