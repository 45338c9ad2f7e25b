package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.dataparse.EventInfo;

/**
 * One week's limited-time event: what it is about, when it ends, and whether the player has seen
 * it yet (an unseen event carries a badge).
 */
public class GameEvent {

    private final EventInfo info;
    private final long endTime;
    private final boolean seen;

    public GameEvent(EventInfo info, long endTime, boolean seen) {
        this.info = info;
        this.endTime = endTime;
        this.seen = seen;
    }

    public EventInfo getInfo() {
        return info;
    }

    public boolean isEnded() {
        return GameData.getInstance().getServerTimeOrLocal() >= endTime;
    }

    public long getRemaining() {
        return endTime - GameData.getInstance().getServerTimeOrLocal();
    }

    public int getBadgeCount() {
        return seen || isEnded() ? 0 : 1;
    }
}
