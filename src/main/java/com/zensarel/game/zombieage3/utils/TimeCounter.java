/*
 * Persistent countdown built from five data slots: remaining time, a server-time baseline with the
 * amount left at it, an active flag, and the last local clock tick. update subtracts the local
 * clock time between ticks. sync recomputes the remaining time from how far server time has moved
 * since the baseline, so server time wins whenever sync runs. finish zeroes the counter and
 * notifies the listener once; start and load rearm that notice.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureLongData;
import com.zensarel.game.fw.utils.TimeManager;
import com.zensarel.game.zombieage3.data.GameData;

public class TimeCounter extends DataGroup {
    private static final int KEY_REMAINING_SLOT = 0;
    private static final int KEY_LAST_SLOT = 1;
    private static final int KEY_ACTIVE_SLOT = 2;
    private static final int KEY_DELTA_SLOT = 3;
    private static final int KEY_TICK_SLOT = 4;

    private SecureLongData remainingTime;
    private SecureLongData timeDelta;
    private SecureLongData lastUpdate;
    private BooleanData activeFlag;
    private SecureLongData lastTick;
    private TimeCounterListener listener;
    /**
     * Not kept in a slot, so it is false again after every load.
     */
    private boolean finished;

    public TimeCounter(int id) {
        super(id);
        initSlots();
    }

    /**
     * Adds to both remaining time and the server-based amount, so the next sync keeps the
     * extension.
     */
    public void addTime(long pDeltaTime) {
        remainingTime.addValue(pDeltaTime);
        timeDelta.addValue(pDeltaTime);
        save();
    }

    /**
     * Notifies the listener with a zero delta on every call while the counter is idle, not just
     * once.
     */
    public void tick() {
        if (!isRunning() && listener != null) {
            listener.onTimeChanged(this, 0);
        }
    }

    public TimeCounterListener getListener() {
        return listener;
    }

    public long getRemaining() {
        return remainingTime.getValue();
    }

    protected void initSlots() {
        finished = false;
        remainingTime = add(new SecureLongData(KEY_REMAINING_SLOT));
        lastUpdate = add(new SecureLongData(KEY_LAST_SLOT));
        activeFlag = add(new BooleanData(KEY_ACTIVE_SLOT));
        timeDelta = add(new SecureLongData(KEY_DELTA_SLOT));
        lastTick = add(new SecureLongData(KEY_TICK_SLOT));
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isRunning() {
        return getRemaining() > 0;
    }

    public void finish() {
        boolean wasFinished = finished;
        // The listener gets minus the time left before zeroing. If update overshoots to -200 it
        // gets 200; a direct call with 3000 left gives -3000.
        long pDeltaTime = -remainingTime.getValue();
        finished = true;
        remainingTime.setValue(0);
        lastUpdate.setValue(0);
        activeFlag.setValue(false);

        flush();

        if (!wasFinished) {
            if (listener != null) {
                listener.onTimeChanged(this, pDeltaTime);
            }
        }
    }

    protected void checkFinished() {
        if (remainingTime.getValue() <= 0) {
            finish();
        }
    }

    public void sync(boolean dirty) {
        if (isRunning()) {
            // A dirty clock skips the recompute, but the slots are still flushed.
            if (!dirty) {
                long serverTime = GameData.getInstance().getServerTime();
                long last = lastUpdate.getValue();
                long tickTime = TimeManager.currentTime();
                if (last > 0) {
                    // The gap is taken as an absolute value, so a server time earlier than the
                    // baseline also counts as elapsed. With 60000 left at baseline 1000 and server
                    // time 21000, 20000 comes off and 40000 remain.
                    long dur = Math.abs(serverTime - last);
                    timeDelta.addValue(-dur);

                    remainingTime.setValue(timeDelta.getValue());
                    lastUpdate.setValue(serverTime);
                    lastTick.setValue(tickTime);
                    checkFinished();
                } else {
                    // With no baseline, such as after finish zeroes it, sync only records the
                    // server time and the current remaining amount.
                    lastUpdate.setValue(serverTime);
                    timeDelta.setValue(remainingTime.getValue());
                }
            }

            flush();
        }
    }

    public TimeCounter setListener(TimeCounterListener timeCounterListener) {
        this.listener = timeCounterListener;

        return this;
    }

    public interface TimeCounterListener {
        void onTimeChanged(TimeCounter pTimeCounter, long pDeltaTime);
    }

    public boolean start(long duration, long now, long tickTime) {
        // Duration is multiplied by 1000, so start(60, …) stores 60000.
        long milis = duration * 1000;

        remainingTime.setValue(milis);
        timeDelta.setValue(milis);
        lastUpdate.setValue(now);
        activeFlag.setValue(true);
        lastTick.setValue(tickTime);
        finished = false;

        save();

        return true;
    }

    /**
     * Clears only the flag and the remaining time; it neither marks the counter finished nor
     * notifies the listener.
     */
    public void stop() {
        activeFlag.setValue(false);
        activeFlag.flush();
        remainingTime.setValue(0);
        remainingTime.flush();
    }

    public void update(long now) {
        if (getRemaining() > 0) {
            // A missing tick takes now as its start, so the first update subtracts nothing.
            if (lastTick.getValue() <= 0) {
                lastTick.setValue(now);
            }
            long delta = now - lastTick.getValue();
            lastTick.setValue(now);

            remainingTime.addValue(-delta);
            checkFinished();
        }
    }

    @Override
    public void load() {
        super.load();
        finished = false;

        long tickTime = TimeManager.currentTime();
        long pTickValue = lastTick.getValue();
        // A tick stored as zero or ahead of the current clock resets to now, so the next update
        // cannot add time back.
        if (pTickValue <= 0 || pTickValue > tickTime) {
            lastTick.setValue(tickTime);
        }
    }
}
