/*
 * Sends game analytics to Firebase Analytics and, for some events, to Adjust as well. Each public
 * log method names an event and packs typed parameters; logEvent turns these into a Bundle and
 * hands it to a FirebaseAnalytics handle that is fetched lazily from the game context. The revenue
 * methods express ad revenue both in currency units and in micros, report it to Adjust and log two
 * Firebase events each. Some methods call others, so one call can emit several events; for
 * example, logCompleteMission for mission 0 also emits the tutorial events.
 */
package com.zensarel.game.zombieage3.utils;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.data.GameData;

public class FirebaseEventTracker
{
    /**
     * Holds the key and value of one event parameter; each subclass writes its value into a Bundle
     * with the matching typed put method. These are inner, non-static classes with private
     * constructors, so only code inside this class can build them, through a tracker instance.
     */
    public abstract class Param<T>
    {
        protected String key;
        protected T value;

        private Param(String key, T value)
        {
            super();
            this.key = key;
            this.value = value;
        }

        public abstract void putInto(Bundle bundle);
    }

    public class StringParam extends Param<String>
    {
        private StringParam(String key, String value)
        {
            super(key, value);
        }

        @Override
        public void putInto(Bundle bundle)
        {
            bundle.putString(key, value);
        }
    }

    public class IntParam extends Param<Integer>
    {
        private IntParam(String key, Integer value)
        {
            super(key, value);
        }

        @Override
        public void putInto(Bundle bundle)
        {
            // Unboxes the Integer; every caller here passes a primitive int, so the value is never
            // null.
            bundle.putInt(key, value);
        }
    }


    public class DoubleParam extends Param<Double>
    {
        private DoubleParam(String key, Double value)
        {
            super(key, value);
        }

        @Override
        public void putInto(Bundle bundle)
        {
            bundle.putDouble(key, value);
        }
    }

    private static FirebaseEventTracker instance;
    private FirebaseAnalytics firebaseAnalytics;

    public static FirebaseEventTracker getInstance()
    {
        // Created lazily on the first call; no separate create step is needed.
        if (instance == null)
        {
            instance = new FirebaseEventTracker();
        }
        return instance;
    }

    // Log Firebase event
    private void logEvent(String event, Param... params)
    {
        // The analytics handle is fetched on the first event sent after a game context exists.
        // While RGame.getContext() returns null, events are dropped and the lookup is retried on
        // the next call.
        if (firebaseAnalytics == null)
        {
            RGame context = RGame.getContext();
            if (context != null)
            {
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            }
        }
        if (firebaseAnalytics != null)
        {
            Bundle data = new Bundle();
            // A call with no extra parameters passes an empty array, so this check matters only
            // for an explicit null. Parameters are added in order, so if a key repeats, the last
            // value wins.
            if (params != null)
            {
                for (Param param : params)
                {
                    param.putInto(data);
                }
            }
            firebaseAnalytics.logEvent(event, data);
        }
    }

    /**
     * These helpers box plain values into parameter objects for the event methods below.
     */
    private Param intParam(String key, int value)
    {
        return new IntParam(key, value);
    }

    private Param stringParam(String key, String value)
    {
        return new StringParam(key, value);
    }

    private boolean checkProgressFlag()
    {
        return GameData.getInstance().getSaveData().getRewardStats().isProgressSampled();
    }

    /**
     * Sends a bare Adjust event with the given token and no parameters; it is package-private and
     * shared by the methods below.
     */
    void trackAdjustEvent(String token)
    {
        Adjust.trackEvent(new AdjustEvent(token));
    }

    private void logDay1BuyBike_10()
    {
        logEvent("day_1_buy_bike");
    }

    private void logDay1BuyGun_15()
    {
        logEvent("day_1_buy_gun");
    }

    private void logDay1BuyHero_20()
    {
        logEvent("day_1_buy_hero");
    }

    private void logDay1BuyItem_9()
    {
        logEvent("day_1_buy_item");
    }

    private void logDay1CollectFreeStuff_16()
    {
        logEvent("day_1_collect_free_stuff");
    }

    private void logDay1CompleteGoal_17()
    {
        logEvent("day_1_complete_goal");
    }

    /**
     * Unlike logCompleteMission, this sends both values as int parameters.
     */
    private void logDay1CompleteMission_7(int missionIdx, int newBestRank)
    {
        logEvent("day_1_complete_mission", intParam("mission_id", missionIdx),
                intParam("mission_type", newBestRank));
    }

    private void logDay1CompleteQuest_19()
    {
        logEvent("day_1_complete_quest");
    }

    private void logDay1FailMission_8(int missionIdx, int newBestRank)
    {
        logEvent("day_1_fail_mission", intParam("mission_id", missionIdx),
                intParam("mission_type", newBestRank));
    }

    /**
     * Emits a Firebase event and an Adjust event; logCompleteMission calls it for mission index 0.
     */
    void logTutorialComplete()
    {
        logEvent("tutorial_complete");
        trackAdjustEvent("kuqzds");
    }

    private void logDay1PurchaseIab(String pack_name)
    {
        logEvent("day_1_purchase_iab", stringParam("pack_name", pack_name));
    }

    private void logDay1RankUp(String rank)
    {
        logEvent("day_1_rank_up", stringParam("rank", rank));
    }

    private void logDay1Revive()
    {
        logEvent("day_1_revive");
    }

    private void logDay1SkipQuest()
    {
        logEvent("day_1_skip_quest");
    }

    private void logDay1WatchVideoAds()
    {
        logEvent("day_1_watch_video_ads");
    }

    public void logOfferBackupAds()
    {
        logEvent("offer_backup_ads");
    }

    public void logOfferHomeAds()
    {
        logEvent("offer_home_ads");
    }

    public void logOfferIngameAds()
    {
        logEvent("offer_ingame_ads");
    }

    public void logOfferReviveAds()
    {
        logEvent("offer_revive_ads");
    }

    public void logOfferVideoAds()
    {
        logEvent("offer_video_ads");
    }

    public void logFailMission(int missionIdx, int newBestRank)
    {
        // Mission values are sent as strings here, not as ints.
        logEvent("fail_mission", stringParam("mission_id", String.valueOf(missionIdx)),
                stringParam("mission_type", String.valueOf(newBestRank)));

        checkProgressFlag();

        // A second event named after the index goes out for indices up to 18; for example, 7 gives
        // "fail_mission_idx_7".
        if (missionIdx <= 18)
        {
            logEvent("fail_mission_idx_" + missionIdx);
        }
    }

    public void logAdmobAdRevenue(String currency, double valueMicros, int precision, String adUnitId)
    {
        // Adjust gets the converted amount tagged with the AdMob SDK source. Firebase then gets a
        // shared ad_revenue event, which logIronSourceAdRevenue also sends, and a detailed
        // admob_ad_revenue event carrying both figures.
        AdjustAdRevenue revenue = new AdjustAdRevenue("admob_sdk");
        // valueMicros is divided by one million to get currency units; for example, 2500000
        // becomes 2.5.
        double value = 1.0 * valueMicros / 1E06;
        revenue.setRevenue(value, currency);
        Adjust.trackAdRevenue(revenue);
        Logger.log("ARGH on_ad_paid [" + currency + " " + valueMicros + " " + value + " " + precision + " "
                + adUnitId + "]");
        logEvent("ad_revenue", new StringParam("currency", currency), new DoubleParam("value", value));
        logEvent("admob_ad_revenue", new StringParam("currency", currency),
                new DoubleParam("valuemicros", valueMicros), new IntParam("precision", precision),
                new StringParam("adunitid", adUnitId), new DoubleParam("value", value));
    }

    public void logIronSourceAdRevenue(ImpressionData data)
    {
        double value = data.getRevenue();
        // This revenue is already in currency units and is multiplied by one million only to fill
        // the micros field; for example, 0.0025 becomes 2500.
        double valueMicros = 1E06 * value;
        String precision = data.getPrecision();
        String adUnit = data.getAdUnit();
        AdjustAdRevenue revenue = new AdjustAdRevenue("ironsource_sdk");
        // The currency is fixed to USD for both Adjust and Firebase. Precision goes to Firebase as
        // a string here, unlike the int precision of the AdMob path.
        revenue.setRevenue(data.getRevenue(), "USD");
        revenue.setAdRevenueNetwork(data.getAdNetwork());
        revenue.setAdRevenueUnit(data.getAdUnit());
        revenue.setAdRevenuePlacement(data.getPlacement());
        Adjust.trackAdRevenue(revenue);
        Logger.log("ARGH on_ad_paid_is [USD " + valueMicros + " " + value + " " + precision + " "
                + adUnit + "]");
        logEvent("ad_revenue", new StringParam("currency", "USD"), new DoubleParam("value", value));
        logEvent("is_ad_revenue", new StringParam("currency", "USD"), new DoubleParam("valuemicros", valueMicros),
                new StringParam("precision", precision), new StringParam("adunitid", adUnit),
                new DoubleParam("value", value));
    }

    public void countAdImpression(String type)
    {
        // logShowInterstitialAds and logWatchVideoAds also call this, so each shown interstitial
        // or watched rewarded video adds one impression event.
        logEvent("count_ad_impression", stringParam("type", type));
        Logger.debug("RFirebaseEventTracking::count_ad_impression() type = ", type);
    }

    public void logPlayMission(int missionIdx, int newBestRank)
    {
        logEvent("play_mission", stringParam("mission_id", String.valueOf(missionIdx)),
                stringParam("mission_type", String.valueOf(newBestRank)));

        // Only indices 0 through 18 get their own event; for example, 3 gives
        // "play_mission_idx_3".
        if (missionIdx <= 18 && missionIdx >= 0)
        {
            logEvent("play_mission_idx_" + missionIdx);
        }

        // The Adjust event carries the mission index as its "level" partner parameter.
        AdjustEvent event = new AdjustEvent("rkcsnz");
        event.addPartnerParameter("level", String.valueOf(missionIdx));
        Adjust.trackEvent(event);
    }

    public void logPlayRewardedVideo(String network)
    {
        logEvent("play_rewarded_video", stringParam("network", network));
        trackAdjustEvent("ftv19p");
    }

    public void logPurchaseIab(String packName)
    {
        logEvent("purchase_iab", stringParam("pack_name", packName));
        checkProgressFlag();
    }

    public void logRankUp(String rank)
    {
        logEvent("rank_up", stringParam("rank", rank));
        // Also emits an event named after the rank itself; for example, rank "5" gives "rank_5".
        logEvent("rank_" + rank);
        checkProgressFlag();
    }

    public void logRequestInterstitialAdAsRv()
    {
        logEvent("request_interstitial_ad_as_rv");
    }

    public void logRequestInterstitialAds()
    {
        logEvent("request_interstitial_ads");
    }

    public void logBuyBike(String bikeName)
    {
        logEvent("buy_bike", stringParam("bike_name", bikeName));
        checkProgressFlag();
    }

    public void logRequestVideoAds(String fromWhere)
    {
        logEvent("request_video_ads", stringParam("request_source", fromWhere));
    }

    public void logBuyGun(String gunName, int level)
    {
        logEvent("buy_gun", stringParam("gun_name", gunName), intParam("discount", level));
        checkProgressFlag();
    }

    public void logRevive(String fromWhere, int missionIdx)
    {
        logEvent("revive", stringParam("mission_type", fromWhere),
                intParam("mission_id", missionIdx));
        checkProgressFlag();
    }

    public void logBuyHero(String heroName, int discount)
    {
        logEvent("buy_hero", stringParam("hero_name", heroName), intParam("discount", discount));
        checkProgressFlag();
    }

    public void logShowInterstitialAdAsRv()
    {
        logEvent("show_interstitial_ad_as_rv");
    }

    public void logBuyItem(int itemId, int itemAmount)
    {
        logEvent("buy_item", intParam("item_id", itemId), intParam("item_quantity", itemAmount));
        checkProgressFlag();
    }

    public void logShowInterstitialAds()
    {
        logEvent("show_interstitial_ads");
        countAdImpression("interstitial_ads");
        // Sends the same Adjust token as logPlayRewardedVideo.
        trackAdjustEvent("ftv19p");
    }

    public void logBuySkin(String heroName, int skinId)
    {
        logEvent("buy_skin", stringParam("hero_name", heroName), intParam("skin_id", skinId));
    }

    public void logShowTapjoyOfferwall()
    {
        logEvent("show_tapjoy_offerwall");
    }

    public void logBuySkinGun(String gunName, int skinId)
    {
        logEvent("buy_skin_gun", stringParam("gun_name", gunName), intParam("skin_id", skinId));
    }

    public void logSkipQuest(String weekly)
    {
        logEvent("skip_quest", stringParam("quest_type", weekly));
        checkProgressFlag();
    }

    public void logClaimEventReward(int index)
    {
        logEvent("claim_event_reward", intParam("milestone", index));
    }

    public void logSpeedUp(String timeLeft)
    {
        logEvent("speed_up", stringParam("time_interval", timeLeft));
    }

    public void logCollectFreeStuff(String stuffId)
    {
        logEvent("collect_free_stuff", stringParam("stuff_id", stuffId));
        checkProgressFlag();
    }

    public void logSpinSlotMachine(String rewardType, int price)
    {
        logEvent("spin_slot_machine", stringParam("reward_type", rewardType), intParam("price", price));
    }

    public void logCompleteAllTutorial()
    {
        logEvent("complete_all_tutorial");
    }

    /**
     * Reports the purchase to Adjust only, with its revenue, currency and order id; no Firebase
     * event is logged.
     */
    public void trackPurchaseInfo(double revenue, String currency, String orderId)
    {
        AdjustEvent event = new AdjustEvent("ykuobj");
        event.setRevenue(revenue, currency);
        event.setOrderId(orderId);
        Adjust.trackEvent(event);
        Logger.log("ARGH trackPurchaseInfo [" + revenue + " " + currency + " " + orderId + "]");
    }

    public void logCompleteControlTutorial()
    {
        logEvent("complete_control_tutorial");
    }

    public void logTrainHero(String heroName, int level)
    {
        logEvent("train_hero", stringParam("hero_name", heroName), intParam("level", level));
    }

    public void logCompleteDailyGoal(int day, int week)
    {
        logEvent("complete_daily_goal", intParam("day", day), intParam("week", week));
    }

    public void logUpgradeBike(String bikeName, int level)
    {
        logEvent("upgrade_bike", stringParam("bike_name", bikeName), intParam("level", level));
    }

    public void logCompleteGoal(String difficulty)
    {
        logEvent("complete_goal", stringParam("difficulty", difficulty));
        checkProgressFlag();
    }

    public void logUpgradeGun(String gunName, int level)
    {
        logEvent("upgrade_gun", stringParam("gun_name", gunName), intParam("level", level));
    }

    public void logCompleteMission(int missionIdx, int missionType)
    {
        logEvent("complete_mission", stringParam("mission_id", String.valueOf(missionIdx)),
                stringParam("mission_type", String.valueOf(missionType)));
        checkProgressFlag();
        // Follows the same per-index rule as logFailMission, covering indices up to 18.
        if (missionIdx <= 18)
        {
            logEvent("complete_mission_idx_" + missionIdx);
        }
        // As in logPlayMission, the Adjust event carries the mission index as "level".
        AdjustEvent event = new AdjustEvent("5l3e7s");
        event.addPartnerParameter("level", String.valueOf(missionIdx));
        Adjust.trackEvent(event);
        Logger.log("ARGH complete_mission " + missionIdx);
        // Finishing mission index 0 also emits the tutorial completion events.
        if (missionIdx == 0)
        {
            logTutorialComplete();
        }
    }

    public void logWatchBackupAds()
    {
        logEvent("watch_backup_ads");
    }

    public void logCompleteQuest(String questType)
    {
        logEvent("complete_quest", stringParam("quest_type", questType));
        checkProgressFlag();
    }

    public void logWatchBoostAds()
    {
        logEvent("watch_boost_ads");
    }

    public void logCompleteSurvival(String timeInterval)
    {
        logEvent("complete_survival", stringParam("time_interval", timeInterval));
    }

    public void logWatchDailycoinAds()
    {
        logEvent("watch_dailycoin_ads");
    }

    public void logCompleteWeeklyGoal(String finishedQuest, int week)
    {
        logEvent("complete_weekly_goal", stringParam("finished_quest", finishedQuest), intParam("week", week));
    }

    public void logWatchHomeAds()
    {
        logEvent("watch_home_ads");
    }

    public void logWatchIngameAds()
    {
        logEvent("watch_ingame_ads");
    }

    public void logWatchReviveAds()
    {
        logEvent("watch_revive_ads");
    }

    public void logWatchSpeedUpAds()
    {
        logEvent("watch_speed_up_ads");
    }

    public void logWatchSpinAds()
    {
        logEvent("watch_spin_ads");
    }

    public void logWatchVideoAds(String rewardSource, String network)
    {
        // One call emits the watch event, a rewarded_ads impression event and an Adjust event.
        logEvent("watch_video_ads", stringParam("reward_source", rewardSource), stringParam("network", network));
        checkProgressFlag();
        countAdImpression("rewarded_ads");
        trackAdjustEvent("ex5tlh");
    }

}
