package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.data.fun.SecureIntData;

/**
 * The saved countdown of a limited-time offer, with the percent the offer gives.
 */
public class ProgressTimer extends TimeCounter {
    private static final int KEY_PERCENT_SLOT = 5;

    private SecureIntData percent;

    public ProgressTimer(int id) {
        super(id);
    }

    @Override
    protected void initSlots() {
        super.initSlots();
        percent = add(new SecureIntData(KEY_PERCENT_SLOT));
    }

    public int getPercent() {
        return percent.getValue();
    }

    public void setPercent(int value) {
        percent.setValue(value);
    }

    /**
     * The offer's ribbon text, "+20%", or null for an offer without a percent.
     */
    public String getLabel() {
        return getPercent() > 0 ? "+" + getPercent() + "%" : null;
    }

    public String getTimeText() {
        return TimeUtils.formatTime(getRemaining());
    }
}
