package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.utils.TimeManager;
import com.zensarel.game.zombieage3.data.GameData;

/**
 * The countdown of one item's upgrade or event, of a set duration in seconds. A counter made with
 * forceRestart runs from its creation, until a saved state loaded into it says otherwise.
 */
public class ItemTimeCounter extends TimeCounter {
    public ItemTimeCounter(int id, long duration) {
        this(id, duration, false);
    }

    public ItemTimeCounter(int id, long duration, boolean forceRestart) {
        super(id);
        if (forceRestart) {
            start(duration, GameData.getInstance().getServerTime(), TimeManager.currentTime());
        }
    }
}
