package com.zensarel.game.fw.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.UserManager;

/**
 * Facts about the device the game runs on, read once by init(context) at start.
 */
public class DeviceUtils
{
    private static boolean phone;
    private static boolean tv;
    private static boolean lowMemory;
    private static boolean restricted;
    private static boolean firstLaunch;

    public static void init(Context context)
    {
        PackageManager pm = context.getPackageManager();
        phone = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        tv = pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        lowMemory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
        UserManager users = (UserManager) context.getSystemService(Context.USER_SERVICE);
        restricted = users.getUserRestrictions().getBoolean(UserManager.DISALLOW_INSTALL_APPS);
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
    }

    public static boolean isPhone()
    {
        return phone;
    }

    public static boolean isTvDevice()
    {
        return tv;
    }

    public static boolean isLowMemory()
    {
        return lowMemory;
    }

    /** Whether apps may be installed, which the free offers ask for. */
    public static boolean isRestricted()
    {
        return restricted;
    }

    /** The first run of the game on this device. */
    public static boolean isFirstLaunch()
    {
        return firstLaunch;
    }

    /** Whether the player plays with a gamepad. */
    public static boolean isGamepadConnected()
    {
        return InputState.isUsingController();
    }
}
