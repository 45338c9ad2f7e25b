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

    public static void showLoginPrompt() {
        GSActivity activity = (GSActivity) RGame.getContext();
        if (!prompted && !activity.H0()) {
            prompted = true;
            activity.promptSignInOnUiThread();
        }
    }

    public static void onGunUpgraded(Gun gun) {
        showLoginPrompt();
    }

    public static void onBuildingUpgraded(Building hero) {
        showLoginPrompt();
    }

    public static void onBikeUpgraded(Bike bike) {
        showLoginPrompt();
    }
}
