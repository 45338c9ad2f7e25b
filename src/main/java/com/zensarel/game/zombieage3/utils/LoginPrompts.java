package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.IntArray;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.data.Bike;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.gun.Gun;

/**
 * Asks a player who is not signed in to sign in, so that the progress is kept with the account:
 * when an account is needed and after an upgrade, at most once a session. It also counts the
 * zombies a mission kills, of which kinds, and among them the headshots.
 */
public class LoginPrompts {
    private static boolean prompted;
    private static final IntArray killKinds = new IntArray();
    private static int specialKills;
    private static int eventItems;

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

    /**
     * The kills of a mission are counted from here on.
     */
    public static void reset() {
        killKinds.clear();
        specialKills = 0;
        eventItems = 0;
    }

    /**
     * A zombie of kind was killed (category: how it died, killerId: by whom, elite, dataId: its
     * spawn kind).
     */
    public static void recordKill(int kind, int category, int killerId, boolean elite, int dataId) {
        killKinds.add(kind);
    }

    /**
     * A headshot: a zombie whose kill of type 0 or 1 blew it up or took its head off (dead3, dead4).
     * The headshot goals count these.
     */
    public static void recordSpecialKill() {
        specialKills++;
    }

    public static int getSpecialKills() {
        return specialKills;
    }

    /**
     * The kind of each zombie killed, in the order they died.
     */
    public static IntArray getKillKinds() {
        return killKinds;
    }

    /**
     * The player picked up event items that an event zombie dropped.
     */
    public static void recordEventItems(int count) {
        eventItems += count;
    }

    public static int getEventItems() {
        return eventItems;
    }

    /**
     * The zombies killed, each once: a special kill is among the kills.
     */
    public static int getKills() {
        return killKinds.size;
    }
}
