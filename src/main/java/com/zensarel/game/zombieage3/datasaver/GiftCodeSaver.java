package com.zensarel.game.zombieage3.datasaver;

import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.fw.data.fun.SecureLongData;

/**
 * The gift-code attempts: wrong codes counted in a row, the time of the last one and the time the
 * sending was locked (0 when not locked).
 */
public class GiftCodeSaver extends DataGroup {

    private final SecureIntData failureCount = add(new SecureIntData(0));
    private final SecureLongData lastFailedTime = add(new SecureLongData(1));
    private final SecureLongData lockStartTime = add(new SecureLongData(2));

    public GiftCodeSaver(int id) {
        super(id);
    }

    public void addFailure(long time) {
        failureCount.addValue(1);
        lastFailedTime.setValue(time);
        save();
    }

    public int getFailureCount() {
        return failureCount.getValue();
    }

    public long getLastFailedTime() {
        return lastFailedTime.getValue();
    }

    public long getLockStartTime() {
        return lockStartTime.getValue();
    }

    public void setLockStartTime(long time) {
        lockStartTime.setValue(time);
        save();
    }

    public void reset() {
        failureCount.setValue(0);
        lastFailedTime.setValue(0);
        lockStartTime.setValue(0);
        save();
    }
}
