package com.zensarel.game.fw.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.zensarel.game.zombieage3.utils.Country.Language;

/**
 * The settings of this device, kept in its preferences: graphics mode, language, the account id
 * backup, and the pending ads check. The graphics mode of a run is fixed when the run starts; a
 * change applies from the next start.
 */
public class GameRef
{
    private static final String KEY_HD = "hd";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_ADS_CHECK = "ads_check_pending";
    private static final String KEY_SIGN_IN_CANCELLED = "sign_in_cancelled";
    private static final String KEY_ADS = "ads";
    private static final String KEY_RATED = "rated";
    private static final String KEY_RESTORE_DECLINED = "restore_declined";
    private static final String KEY_CLOUD_SAVE_TIME = "cloud_save_time";
    private static final String KEY_NOTIFICATION = "local_notification";

    private final Context context;
    private final SharedPreferences prefs;
    private final boolean hdGraphic;
    private Language language;

    /**
     * Without a saved choice, HD graphics are on for screens at least 720 pixels high.
     */
    public GameRef(Context context)
    {
        this.context = context;
        prefs = context.getSharedPreferences("game_ref", Context.MODE_PRIVATE);
        hdGraphic = isHdGraphicSaved();
        int languageId = prefs.getInt(KEY_LANGUAGE, Language.EN.getId());
        language = Language.EN;
        for (Language l : Language.values())
        {
            if (l.getId() == languageId)
            {
                language = l;
            }
        }
    }

    public boolean isHdGraphicEnabled()
    {
        return hdGraphic;
    }

    public boolean isHdGraphicSaved()
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return prefs.getBoolean(KEY_HD, Math.min(metrics.widthPixels, metrics.heightPixels) >= 720);
    }

    public void setHdGraphicEnabled(boolean enabled)
    {
        prefs.edit().putBoolean(KEY_HD, enabled).apply();
    }

    public Language getLanguage()
    {
        return language;
    }

    public void changeLanguage(Language language)
    {
        this.language = language;
        prefs.edit().putInt(KEY_LANGUAGE, language.getId()).apply();
    }

    /** Phone-sized screens, where some layouts are shrunk. */
    public boolean isSmallScreen()
    {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size <= Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    public String getAccountId()
    {
        return prefs.getString(KEY_ACCOUNT_ID, null);
    }

    public void setAccountId(String accountId)
    {
        prefs.edit().putString(KEY_ACCOUNT_ID, accountId).apply();
    }

    /** Pending until done once, from the first start. */
    public boolean isAdsCheckPending()
    {
        return prefs.getBoolean(KEY_ADS_CHECK, true);
    }

    public void setAdsCheckPending(boolean pending)
    {
        prefs.edit().putBoolean(KEY_ADS_CHECK, pending).apply();
    }

    /** Counts the sign-ins the player turned down. */
    public void onSignInCancelled()
    {
        prefs.edit().putInt(KEY_SIGN_IN_CANCELLED, prefs.getInt(KEY_SIGN_IN_CANCELLED, 0) + 1).apply();
    }

    /** Countdown notifications of the device, on unless the player turned them off. */
    public boolean isLocalNotificationEnabled()
    {
        return prefs.getBoolean(KEY_NOTIFICATION, true);
    }

    public void setLocalNotificationEnabled(boolean enabled)
    {
        prefs.edit().putBoolean(KEY_NOTIFICATION, enabled).apply();
    }

    /** Set once the player has answered the rate prompt. */
    public void setRated(boolean rated)
    {
        prefs.edit().putBoolean(KEY_RATED, rated).apply();
    }

    /** Set when the player turns down restoring a saved game. */
    public void setRestoreDeclined(boolean declined)
    {
        prefs.edit().putBoolean(KEY_RESTORE_DECLINED, declined).apply();
    }

    public boolean isRestoreDeclined()
    {
        return prefs.getBoolean(KEY_RESTORE_DECLINED, false);
    }

    /** The time of the cloud save that this device last wrote or restored, 0 before any. */
    public long getCloudSaveTime()
    {
        return prefs.getLong(KEY_CLOUD_SAVE_TIME, 0);
    }

    public void setCloudSaveTime(long time)
    {
        prefs.edit().putLong(KEY_CLOUD_SAVE_TIME, time).apply();
    }

    /** Stores whether ads are shown (hasAds, from the next start); the first purchase turns them off. */
    public void setHasAds(boolean ads)
    {
        prefs.edit().putBoolean(KEY_ADS, ads).apply();
    }

    public boolean hasAds()
    {
        return prefs.getBoolean(KEY_ADS, true);
    }

    public String getCopyright()
    {
        return "\u00A9 " + context.getApplicationInfo().loadLabel(context.getPackageManager());
    }
}
