package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.data.Bike;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.gun.Gun;

/**
 * Asks a player who is not signed in to sign in, so that the progress is kept with the account:
 * when an account is needed and after an upgrade, at most once a session.
 */
public class LoginPrompts {
    private static boolean prompted;

    public static void show() {
        GSActivity activity = (GSActivity) RGame.getContext();
        if (!prompted && !activity.H0()) {
            prompted = true;
            activity.promptSignInOnUiThread();
        }
    }

    /**
     * The next prompt may come again, as in a new session.
     */
    public static void clearSession() {
        prompted = false;
    }

    public static void onGunUpgraded(Gun gun) {
        show();
    }

    public static void onBuildingUpgraded(Building hero) {
        show();
    }

    public static void onBikeUpgraded(Bike bike) {
        show();
    }
}
