package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.UpdatePack;

/**
 * Brings the store's offers up to date after a pack is bought.
 */
public class PackManager {

    /**
     * The combo packs' lock states are refreshed, as a purchase can change which of them are
     * offered. keepScene is the flag the purchase was started with.
     */
    public static void onPackPurchased(UpdatePack pack, boolean keepScene) {
        GameData.getInstance().getSaveData().getComboPacks().updateComboStates();
    }
}
