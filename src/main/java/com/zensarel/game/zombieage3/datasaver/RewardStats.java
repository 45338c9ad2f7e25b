package com.zensarel.game.zombieage3.datasaver;

import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.UpdatePack;

/**
 * Counts kept for rewards and offers: missions played, packs bought, reward videos watched and the
 * free spins of the lucky slot.
 */
public class RewardStats extends DataGroup {

    private final SecureIntData playCount = add(new SecureIntData(0));
    private final SecureIntData purchaseCount = add(new SecureIntData(1));
    private final SecureIntData coinWatchCount = add(new SecureIntData(2));
    private final SecureIntData cashWatchCount = add(new SecureIntData(3));
    /**
     * A new game has its free spin.
     */
    private final SecureIntData spinCount = add(new SecureIntData(4, 1));
    /**
     * The play count when the daily free reward was last offered.
     */
    public final SecureIntData dailyFreePlay = add(new SecureIntData(5));
    private final SecureIntData coinRewardCount = add(new SecureIntData(6));
    /**
     * The day (of server time) the watch counts are for; they start over on a new day.
     */
    private final SecureIntData watchDay = add(new SecureIntData(7));

    public RewardStats(int id) {
        super(id);
    }

    public int getPlayCount() {
        return playCount.getValue();
    }

    public void increasePlayCount() {
        playCount.addValue(1).save();
    }

    /**
     * Progress is sampled once the player has played a mission.
     */
    public boolean isProgressSampled() {
        return getPlayCount() > 0;
    }

    public boolean hasPurchased() {
        return purchaseCount.getValue() > 0;
    }

    /**
     * Counts the purchase and adds its price, in cents, to the player's total spent.
     */
    public void addPurchase(UpdatePack pack) {
        purchaseCount.addValue(1);
        GameData.getInstance().getProfile().getStats().addSpent(Math.round(pack.getPrice() * 100));
        save();
    }

    /**
     * Videos watched for the daily free coins; the first three give coins.
     */
    public int getCoinWatchCount() {
        checkDay();
        return coinWatchCount.getValue();
    }

    public void addCoinWatch() {
        checkDay();
        coinWatchCount.addValue(1).save();
    }

    private void checkDay() {
        int day = (int) (GameData.getInstance().getServerTime() / (24 * 60 * 60 * 1000L));
        if (day != watchDay.getValue()) {
            watchDay.setValue(day);
            coinWatchCount.setValue(0);
            cashWatchCount.setValue(0);
            save();
        }
    }

    public int getSpinCount() {
        return spinCount.getValue();
    }

    /**
     * Gives the free spin back once the wait for it (FreeSpinData) is over and, with spend, takes
     * one; returns whether a free spin is left.
     */
    public boolean consumeSpin(boolean spend) {
        if (spinCount.getValue() <= 0 && !GameData.getInstance().getSaveData().getFreeSpinData().getTimer().isRunning()) {
            spinCount.setValue(1);
        }
        if (spend && spinCount.getValue() > 0) {
            spinCount.addValue(-1);
        }
        save();
        return spinCount.getValue() > 0;
    }

    /**
     * Out of free spins, a spin costs a video.
     */
    public boolean isAdSpin() {
        return getSpinCount() <= 0;
    }

    /**
     * Counts a coin gift collected and starts the wait for the next one, longer the more were
     * collected.
     */
    public void addCoinRewardCounter() {
        coinRewardCount.addValue(1).save();
        GameData.getInstance().getCountDowns().startCoinRewardCountDown(false, coinRewardCount.getValue());
    }

    public int getCashWatchCount() {
        checkDay();
        return cashWatchCount.getValue();
    }

    public void addCashWatch() {
        checkDay();
        cashWatchCount.addValue(1).save();
    }
}
