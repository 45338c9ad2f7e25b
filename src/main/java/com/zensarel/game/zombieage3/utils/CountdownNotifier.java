package com.zensarel.game.zombieage3.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zensarel.game.fw.activity.RGame;

/**
 * Asks the system to tell the game when a countdown ends, as the broadcast ACTION to the game's
 * package; a new countdown replaces the one scheduled before. Nothing is scheduled while the
 * player has turned notifications off.
 */
public class CountdownNotifier {
    public static final String ACTION = "com.zensarel.game.zombie3hd.COUNTDOWN_ENDED";

    public static void schedule(long millis) {
        if (!RGame.getContext().getGameRef().isLocalNotificationEnabled()) {
            return;
        }
        Context context = RGame.getContext();
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC, System.currentTimeMillis() + millis, pending);
    }
}
