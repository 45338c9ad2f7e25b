/*
 * Coordinates the game's ads. init decides once whether ads are on, gives each ad SDK the consent
 * choice, and builds a banner holder plus two pools of limiters: primary ones for interstitials
 * and secondary ones for videos. Each show method draws at random among ready limiters whose
 * priority is within one of the best ready one, closes that limiter's cycle whether or not it
 * showed, and on success stamps the shared lastAdTime. The static time gates measure from that
 * stamp. prepare must run after init, because it loads the cross-promotion images and registers
 * the promo scene only while ads are enabled.
 */
package com.zensarel.game.fw.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.ads.AdSize;
import com.ironsource.mediationsdk.IronSource;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.AppConfig;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.LevelManager;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.AdListener;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;
import config.AdConfig;

import org.andengine.ui.activity.BaseGameActivity;

import java.util.List;

public class AdManager {

    /**
     * Reports true in every case; whether ads actually run is decided by isEnabled.
     */
    public static boolean isAvailable() {
        return true;
    }

    public static AdManager getInstance() {
        // Null until init has run.
        return instance;
    }

    public static final int TYPE_INTERSTITIAL = 0x1, TYPE_REWARDED = 0x2, TYPE_BANNER = 0x3, TYPE_NATIVE = 0x4,
            TYPE_APP_OPEN = 0x5, TYPE_VIDEO = 0x6, TYPE_OFFERWALL = 0x7, TYPE_SPLASH = 0x8;
    private static final int TYPE_NONE = 0;

    private static final int MAX_RETRIES = 3;

    private static final int PROMO_COUNT_LIMIT = 50;

    public static final int MAX_SHOWS_PER_SESSION = 5;
    public static final int MAX_PROMO_ROWS = 10;
    public static final int MAX_PROMO_SLOTS = MAX_PROMO_ROWS;

    private static AdManager instance;

    private static RGame gameActivity;

    private static boolean enabled;

    private BannerAds bannerAds;

    private static PromoScene promoList;

    private BannerAds fallbackAds;

    /**
     * Stays -1 until loadPromoIndex copies the stored value from the player's profile.
     */
    private static int promoIndex = -1;

    public static int lastShownCount;

    public static settings.AdSettings.AdCallback adQuality;

    public static QuestReward questState;
    /**
     * Each row is one cross-promoted game. preloadAssets loads the images named in columns 1, 4
     * and 7 from the apppromote2 folder, column 2 holds a package id, and prepare hands the whole
     * table to PromoScene.
     */
    private static String[][] PROMO_APPS = {

            // rating == null: disabled

            {"0", "ninja1_786x640.png", "com.example.game.ninja", "10", "i_ninja1_256x256.png", "Ninja Revenge", "(356,077)", "rating1.png", null},

            {"1", "panda_run_786x640.png", "com.example.game.pandarun", "5", "i_pandarun_256x256.png", "Panda Run", "(25,544)", "rating1.png", null},

            {"2", "mop_786x640.png", "com.example.game.gmop", "5", "i_mop_256x256.png", "Myth of Pirates", "(68,917)", "rating1.png", null},

            {"4", "sm_786x640.png", "com.example.game.semiheroes", "30", "sm_256x256.png", "Semi Heroes", "(5,152)", "rating1.png", null},

            {"5", "bh_786x640.png", "com.example.game.battle", "50", "i_bh_256x256.png", "Battle Hunger", "(2)", "rating1.png", "&referrer=utm_source%3Dzombie3%26utm_content%3Dcross_promo"},

    };

    /**
     * The primary limiters serve showInterstitial and the lifecycle fan-out, and the secondary
     * ones serve the video paths. Both start empty and initAds replaces them, so before it runs
     * every show method returns false.
     */
    private Array<AdLimiter> primaryAds = new Array<AdLimiter>(), secondaryAds = new Array<AdLimiter>();

    private boolean testMode;

    /**
     * Calling init again replaces the instance and clears promoList, so the next prepare builds
     * and registers the promo scene anew.
     */
    public static void init(RGame gameActivity) {
        instance = new AdManager();
        AdManager.gameActivity = gameActivity;

        enabled = true;
        promoIndex = -1;
        promoList = null;

        // Ads stay off if the build config reports no support or the game reference has no ads. In
        // either case no SDK is initialised.
        if (!AdConfig.isSupported() ) {
            enabled = false;
        }

        if (!AdManager.gameActivity.getGameRef().hasAds()) enabled = false;
        // Consent is passed as true on this path.
        if (enabled) instance.initAds(true);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static void preloadAssets(BaseGameActivity activity) {
        for (int i = 0; i < PROMO_APPS.length; i++) {
            TextureLoader.load(activity, "apppromote2/" + PROMO_APPS[i][1], true);
            TextureLoader.load(activity, "apppromote2/" + PROMO_APPS[i][4], true);
            TextureLoader.load(activity, "apppromote2/" + PROMO_APPS[i][7], true);
        }
    }

    /**
     * This does nothing unless init has run and left ads enabled. The cross-promotion scene (2) is
     * built and registered here once for each init, after its images are loaded.
     */
    public static void prepare() {
        // This guard keeps the scene from being registered twice within one init.
        if (promoList != null) return;
        if (AdManager.isEnabled()) {
            AdManager.preloadAssets(AdManager.gameActivity);
            promoList = new PromoScene(PROMO_APPS);
            SceneManager.addScene(promoList);
        }
    }

    /**
     * A package counts as installed only if it has a launch intent and that intent resolves to at
     * least one default activity. Any exception from the package manager yields false.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        boolean installed = false;
        try {
            PackageManager pm = context.getPackageManager();
            Intent appStartIntent = pm.getLaunchIntentForPackage(packagename);
            if (null != appStartIntent) {
                List<ResolveInfo> activities = pm.queryIntentActivities(appStartIntent, PackageManager.MATCH_DEFAULT_ONLY);
                int listSize = activities.size();
                if (listSize > 0) {
                    installed = true;
                }
            }
        } catch (Exception localException) {
        }
        return installed;
    }

    public static void loadPromoIndex() {
        promoIndex = GameData.getInstance().getProfile().getPromotion().getPromoIndex();
    }

    public static String getStoreUrl(String appId) {
        return "market://details?id=" + appId;
    }

    public static int getPromoIndex() {
        return promoIndex;
    }

    public AdManager() {
    }

    /**
     * Turns ads off for every static gate as well as destroying both banner holders. release
     * destroys them but leaves ads enabled.
     */
    public void dispose() {
        enabled = false;
        if (bannerAds != null) {
            bannerAds.destroy();
        }
        if (fallbackAds != null) {
            fallbackAds.destroy();
        }
    }

    public void refresh() {
        hasLoadedAd();
        if (enabled) {
            if (bannerAds != null) {
                bannerAds.refresh();
            }
            if (fallbackAds != null) {
                fallbackAds.refresh();
            }
        }
    }

    /**
     * Once any primary limiter is ready, hasAd stays true for the rest of the loop, so the result
     * means at least one ready. With no limiters it is false.
     */
    public boolean hasLoadedAd() {
        boolean hasAd = false;
        for (int i = 0; i < primaryAds.size; i++) {
            if (primaryAds.get(i).isReady() || hasAd) {
                hasAd = true;
            } else {
                hasAd = false;
            }
        }
        return hasAd;
    }

    public void release() {
        if (bannerAds != null) {
            bannerAds.destroy();
        }
        if (fallbackAds != null) {
            fallbackAds.destroy();
        }
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /**
     * Every SDK gets the same consent flag, while the do-not-sell and CCPA settings are set the
     * same way whatever hasConsent is.
     */
    public void initAds(boolean hasConsent) {
        // Essential Privacy Settings
        MetaData metaData = new MetaData(gameActivity);
        metaData.set("gdpr.consent", hasConsent);
        metaData.commit();

        MetaData metaData2 = new MetaData(gameActivity);
        metaData2.set("privacy.consent", hasConsent);
        metaData2.commit();

        AppLovinPrivacySettings.setHasUserConsent(hasConsent, gameActivity);
        AppLovinPrivacySettings.setDoNotSell(true, gameActivity);

        VunglePrivacySettings.setGDPRStatus(hasConsent, "v1.0.0");
        VunglePrivacySettings.setCCPAStatus(true);

        // This SDK takes consent as an int: 1 when granted, 0 otherwise.
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(gameActivity, hasConsent ? 1 : 0);

        IronSource.setConsent(hasConsent);
        IronSource.setMetaData("do_not_sell","true");

        int index = gameActivity.getResources().getConfiguration().screenLayout;

        UnityAds.initialize(gameActivity, "YOUR_UNITY_GAME_ID", testMode, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {

            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
            }
        });

        // The banner holder must exist before the limiters, since both limiter kinds come from its
        // factory methods.
        bannerAds = new BannerAds();
        bannerAds.init(AdManager.gameActivity,
                "YOUR_ADMOB_APP_ID", AdSize.SMART_BANNER, "YOUR_ADMOB_UNIT_ID_1",
                "YOUR_ADMOB_UNIT_ID_2","YOUR_ADMOB_UNIT_ID_3"
        );

        final String installerPackageName = gameActivity.getApplication().getPackageManager().getInstallerPackageName(gameActivity.getPackageName());
        boolean isPlayStore = AppConfig.EDITION == AdConfig.VideoQuality.HD && installerPackageName != null && installerPackageName.equals("com.android.vending");

        // Fresh arrays drop any limiters from an earlier call, so a listener given through
        // setListener has to be set again afterwards.
        primaryAds = new Array<AdLimiter>();
        secondaryAds = new Array<AdLimiter>();

        // init adlimiter
        if (AppConfig.EDITION == AdConfig.VideoQuality.HD) {
            primaryAds.add(bannerAds.createInterstitialLimiter(10_000));
            secondaryAds.add(bannerAds.createVideoLimiter(10_000));
        } else {
            primaryAds.add(bannerAds.createInterstitialLimiter(10_000));
            secondaryAds.add(bannerAds.createVideoLimiter(10_000));
        }

        MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(gameActivity, false);
    }

    // show
    public boolean showInterstitial(AdListener callbackListener) {
        Array<AdLimiter> list = new Array<>();

        // pick among ready ads whose priority is within one of the highest
        int maxShow = 0;
        // Example: ready limiters with priorities 3, 2 and 1 give maxShow 3, so the next loop
        // keeps 3 and 2 and one of those is drawn with equal odds. Since maxShow starts at 0, the
        // cutoff is -1 whenever every ready priority is 0 or less.
        for (int i = 0; i < primaryAds.size; i++) {
            if (primaryAds.get(i).isReady() && maxShow < primaryAds.get(i).getPriority()) {
                maxShow = primaryAds.get(i).getPriority();
            }
        }

        for (int i = 0; i < primaryAds.size; i++) {
            if (primaryAds.get(i).isReady() && primaryAds.get(i).getPriority() >= maxShow - 1) {
                list.add(primaryAds.get(i));
            }
        }

        int size = list.size;
        if (size > 0) {
            // MathUtils.random with ints includes both ends, so size - 1 is the last valid index.
            AdLimiter ad = list.get(MathUtils.random(0, size - 1));

            // canShow receives the listener and may refuse. finishCycle runs on both branches, so
            // a refused or failed attempt still closes the limiter's cycle.
            if (ad.canShow(callbackListener) && ad.show(false)) {
                ad.finishCycle();

                // record timer
                lastAdTime = System.currentTimeMillis();

                Analytics.logInterstitialShown(ad.getPlacementId());

                return true;
            } else {
                ad.finishCycle();
            }
        }
        return false;
    }

    public void loadAll() {
        for (int i = 0; i < primaryAds.size; i++) {
            primaryAds.get(i).load();
        }
    }

    public void reloadAll() {
        for (int i = 0; i < primaryAds.size; i++) {
            primaryAds.get(i).load();
        }
    }

    /**
     * Forwards the pause to each primary limiter, then to IronSource. onResume mirrors this in the
     * same order.
     */
    public void onPause() {
        for (int i = 0; i < primaryAds.size; i++) {
            primaryAds.get(i).onPause();
        }
        IronSource.onPause(gameActivity);
    }

    public void onResume() {
        for (int i = 0; i < primaryAds.size; i++) {
            primaryAds.get(i).onResume();

        }
        IronSource.onResume(gameActivity);
    }

    public void setListener(AdLimiter.AdStateListener listener) {
        for (int i = 0; i < primaryAds.size; i++) {
            primaryAds.get(i).setListener(listener);
        }
    }

    /**
     * Every successful show in this class sets this. At 0 no ad has been shown yet, so the time
     * gates pass at once.
     */
    public static long lastAdTime = 0;

    private static int lastPlayTimes;

    /** The games played when the map last took stock (update); full-screen offers wait for a new one. */
    public static int getLastPlayTimes() {
        return lastPlayTimes;
    }

    public static void update() {
        // Takes a snapshot of the saved play count, which getLastPlayTimes returns until the next
        // update.
        lastPlayTimes = GameData.getInstance().getSaveData().getRewardStats().getPlayCount();
    }

    /** A full-screen ad may come when ads are on and none was shown in the last minute. */
    public static boolean canShowFullScreen() {
        // Example: an ad shown 45,000 ms ago makes this false; 15,000 ms later it becomes true.
        return enabled && System.currentTimeMillis() - lastAdTime >= 60_000;
    }

    /**
     * The map's interstitial comes at most once in three minutes, so that the map's full-screen
     * offers get their turn in between.
     */
    public static boolean canShowInterstitial() {
        // Unlike canShowFullScreen, this does not check enabled, so callers must check it
        // themselves.
        return System.currentTimeMillis() - lastAdTime >= 180_000;
    }

    /**
     * Events reach the banner holders only while ads are enabled.
     */
    public void notifyEvent(int event) {
        if (enabled) {
            if (bannerAds != null) {
                bannerAds.onEvent(event);
            }
            if (fallbackAds != null) {
                fallbackAds.onEvent(event);
            }
        }
    }

    public boolean tryShowPromo(boolean showGui) {
        long currentTime = System.currentTimeMillis();
        if (AppConfig.EDITION == AdConfig.VideoQuality.HD) {
            int currentLevel = LevelManager.getInstance().getLevelIndex();

            // In the HD edition, level indexes 0 and 1 never get the ad and 2 and 3 get it half of
            // the time. From 4 on, only the time gap applies.
            if (currentLevel < 2) return false;
            if (currentLevel < 4) {
                if (MathUtils.randomBoolean()) return false;
            }

            // The ad is refused within 60,000 ms (one minute) of any ad shown by this class.
            if (currentTime - lastAdTime < 60_000) return false;
        } else {
            if (currentTime - lastAdTime < 60_000) return false;
        }


        // This check comes after the time gates, so a video request is logged only when ads are
        // enabled and the gap has passed.
        if (!enabled) return false;
        Analytics.logVideoRequested();

        Array<AdLimiter> list = new Array<>();

        // This uses the same within-one-of-the-best draw as showInterstitial, but over the
        // secondary pool.
        int maxShow = 0;
        for (int i = 0; i < secondaryAds.size; i++) {
            if (secondaryAds.get(i).isReady() && maxShow < secondaryAds.get(i).getPriority()) {
                maxShow = secondaryAds.get(i).getPriority();
            }
        }

        for (int i = 0; i < secondaryAds.size; i++) {
            if (secondaryAds.get(i).isReady() && secondaryAds.get(i).getPriority() >= maxShow - 1) {
                list.add(secondaryAds.get(i));
            }
        }

        int size = list.size;

        if (size > 0) {
            AdLimiter ad = list.get(MathUtils.random(0, size - 1));

            // Readiness is checked again here instead of calling canShow, and finishCycle runs
            // whether or not the show worked.
            if (ad.isReady() && ad.show(false)) {
                ad.finishCycle();

                Analytics.logVideoShown();

                lastAdTime = System.currentTimeMillis();
                return true;
            } else {
                ad.finishCycle();
            }
        }
        return false;
    }

    /**
     * The promo index is reloaded from the profile only when an ad actually showed and updateIndex
     * asks for it.
     */
    public boolean tryShowPromoWithUpdate(boolean showGui, boolean updateIndex) {
        boolean showResult = tryShowPromo(showGui);
        if (updateIndex && showResult) {
            AdManager.loadPromoIndex();
        }
        return showResult;
    }

    /**
     * Unlike tryShowPromo, this checks neither enabled nor the time gap, and it logs both requests
     * before knowing whether anything can show. Limiters with the one excluded placement id are
     * left out of both the priority scan and the pool.
     */
    public boolean showPromoExcludingFacebook() {
        Analytics.logVideoRequested();
        Analytics.logRewardedRequested();

        Array<AdLimiter> list = new Array<>();

        int maxShow = 0;
        for (int i = 0; i < secondaryAds.size; i++) {
            if (secondaryAds.get(i).isReady() && !secondaryAds.get(i).getPlacementId().equals("Facebook") && maxShow < secondaryAds.get(i).getPriority()) {
                maxShow = secondaryAds.get(i).getPriority();
            }
        }

        for (int i = 0; i < secondaryAds.size; i++) {
            if (secondaryAds.get(i).isReady() && !secondaryAds.get(i).getPlacementId().equals("Facebook") && secondaryAds.get(i).getPriority() >= maxShow - 1) {
                list.add(secondaryAds.get(i));
            }
        }

        int size = list.size;
        if (size > 0) {

            AdLimiter ad = list.get(MathUtils.random(0, size - 1));

            // Passes true to show, where the other show paths pass false. On success it stamps
            // lastAdTime like they do.
            if (ad.isReady() && ad.show(true)) {
                ad.finishCycle();

                Analytics.logVideoShown();

                lastAdTime = System.currentTimeMillis();
                return true;
            } else {
                ad.finishCycle();
            }
        }
        return false;
    }
}
