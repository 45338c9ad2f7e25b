package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.data.GameData;

/**
 * Whether the player's data is flagged as not to be trusted; saved with the player's data.
 */
public class TrustState {

    public static boolean isFlagged() {
        return GameData.getInstance().getSaveData().getTrustFlag().isValue();
    }

    public static void setFlagged(boolean flagged) {
        GameData.getInstance().getSaveData().getTrustFlag().setValue(flagged).save();
    }
}
