package com.zensarel.game.zombieage3.info;

import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;

/**
 * The player's counts: money spent on packs (in cents), lucky gifts opened and ad videos watched.
 * Ads are aimed by these counts too.
 */
public class PlayerStats extends DataGroup {

    private final SecureIntData totalSpent = add(new SecureIntData(0));
    private final SecureIntData luckyGifts = add(new SecureIntData(1));
    private final SecureIntData videoCount = add(new SecureIntData(2));

    public PlayerStats(int id) {
        super(id);
    }

    public int getTotalSpent() {
        return totalSpent.getValue();
    }

    public void addSpent(int cents) {
        totalSpent.addValue(cents).save();
    }

    public void onLuckyGift() {
        luckyGifts.addValue(1).save();
    }

    public void onAdWatched() {
        videoCount.addValue(1).save();
    }

    public int getVideoCount() {
        return videoCount.getValue();
    }
}
