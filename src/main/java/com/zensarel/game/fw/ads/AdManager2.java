/*
 * Keeps ad state in static fields and exposes it through static calls, so there is one shared
 * state for the whole app. As shown, init marks ads disabled, showBanner only forwards to
 * setBannerVisible(true), and both readiness checks combine isBlocked and isRewardAvailable, each
 * of which returns false, so neither check reports ready.
 */
package com.zensarel.game.fw.ads;

import android.app.Activity;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.utils.AdListener;

public class AdManager2
{
    /**
     * Indexed integer slots supplied by the caller; setListener stores the one instance used here.
     */
    public interface AdManagerListener
    {

        int getCount();

        void setValueAt(int index, int value);

        int getValueAt(int index);

    }

    private static boolean initialized;
    
    private static boolean adsEnabled;

    private static boolean pending;

    private static AdManagerListener listener;

    public static void init(RGame ctx)
    {
        adsEnabled = false;
    }

    private static boolean isBlocked()
    {
        return false;
    }

    public static void onResume(Activity activity)
    {
    }

    public static void onPause(Activity activity)
    {
    }

    public static void showBanner()
    {
        setBannerVisible(true);
    }

    public static void hideBanner()
    {
    }

    private static void loadAds()
    {
    }

    public static void release()
    {
    }

    public static void setListener(AdManagerListener l)
    {
        listener = l;
    }

    private static void handleEvent(AdListener event)
    {
    }

    private static void setState(int state)
    {
    }

    public static boolean isShowing()
    {
        return false;
    }

    public static void setBannerVisible(boolean visible)
    {
    }

    private static boolean isRewardAvailable()
    {
        return false;
    }

    /**
     * True if either check holds; isRewardReady uses the same two checks.
     */
    public static boolean isInterstitialReady()
    {
        return isBlocked() || isRewardAvailable();
    }

    public static boolean isRewardReady()
    {
        return isBlocked() || isRewardAvailable();
    }
}
