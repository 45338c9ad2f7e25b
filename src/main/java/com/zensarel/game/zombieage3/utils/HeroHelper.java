package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.data.Building;

/**
 * Training of heroes.
 */
public class HeroHelper {

    /**
     * A paid training ends the hero's running training countdown at once (its listener does not
     * fire: the level was already given); the time it still had is logged as skipped.
     */
    public static void applyTraining(long remain, Building hero) {
        hero.getUpgradeTimer().stop();
        Analytics.logTimeSkip(hero.getName(), remain, 0);
    }
}
