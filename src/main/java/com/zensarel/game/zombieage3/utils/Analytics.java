package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.data.Bike;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.FreeStuffData;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.Mission;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.slotmachine.SlotResult;

/**
 * The game's analytics events, sent through the event tracker.
 */
public class Analytics {

    private static FirebaseEventTracker tracker() {
        return FirebaseEventTracker.getInstance();
    }

    public static void trackClaim(FreeStuffData stuff) {
        tracker().logCollectFreeStuff(String.valueOf(stuff.getId()));
    }

    public static void logGunUpgrade(Gun gun, int level) {
        tracker().logUpgradeGun(gun.getName(), level);
    }

    public static void logPurchase(Gun gun) {
        tracker().logBuyGun(gun.getName(), gun.getLevel());
    }

    public static void logSkinPurchase(String gunName, int skinId) {
        tracker().logBuySkinGun(gunName, skinId);
    }

    public static void logSkinBought(String heroName, int skinId) {
        tracker().logBuySkin(heroName, skinId);
    }

    public static void logBuildingUpgrade(Building hero, int level) {
        tracker().logTrainHero(String.valueOf(hero.getId()), level);
    }

    public static void logBikeUpgrade(Bike bike, int level) {
        tracker().logUpgradeBike(String.valueOf(bike.getId()), level);
    }

    public static void logInterstitialShown(String network) {
        tracker().logPlayRewardedVideo(network);
    }

    public static void logVideoRequested() {
        tracker().logRequestVideoAds("video");
    }

    public static void logRewardedRequested() {
        tracker().logRequestInterstitialAdAsRv();
    }

    /**
     * A video ad asked for at the given place ("rank", "booster", ...).
     */
    public static void logEvent(String from) {
        tracker().logRequestVideoAds(from);
    }

    /**
     * A video was offered in a mission (after a win or a loss), or to revive.
     */
    public static void logVideoOffered() {
        tracker().logOfferIngameAds();
    }

    public static void logReviveOffer() {
        tracker().logOfferReviveAds();
    }

    /**
     * A video of a mission was watched to the end and rewarded.
     */
    public static void logVideoReward() {
        tracker().logWatchIngameAds();
    }

    /**
     * A rewarded video watched for the given reward ("win_x3", ...).
     */
    public static void logWatchVideo(String rewardSource) {
        tracker().logWatchVideoAds(rewardSource, "rewarded");
    }

    /**
     * The daily videos watched for coins and for cash.
     */
    public static void logCoinVideo() {
        tracker().logWatchDailycoinAds();
    }

    public static void logCashVideo() {
        tracker().logWatchVideoAds("daily_cash", "rewarded");
    }

    /**
     * A video watched for a boost item.
     */
    public static void logVideoAd() {
        tracker().logWatchBoostAds();
    }

    public static void logVideoShown() {
        tracker().logShowInterstitialAds();
    }

    /**
     * Cash paid to end a countdown early (what, the time it had left in ms, the cash).
     */
    public static void logTimeSkip(String what, long remaining, int cash) {
        tracker().logSpeedUp(what + " " + remaining / 1000 + "s " + cash);
    }

    /**
     * Lives bought back instead of waiting for them (coins and cash paid).
     */
    public static void logPurchase(PlayerProfile.Energy energy, long coins, int cash) {
        tracker().logSpeedUp("energy " + coins + " " + cash);
    }

    /**
     * Cash paid to cover a shortage of coins (the cash, what it was for), logged with the speed-ups.
     */
    public static void logSpend(int cash, String what) {
        tracker().logSpeedUp(what + " " + cash);
    }

    /**
     * A gun equipped in the tutorial, which ends its controls part.
     */
    public static void logEquipGun() {
        tracker().logCompleteControlTutorial();
    }

    /**
     * The mission's number in the events: 0 while the tutorial runs (its win is the tutorial's).
     */
    private static int missionIdx(Mission mission) {
        return GameData.getInstance().isTutorialDone() ? mission.getIndex() : 0;
    }

    public static void logPlayMission(Mission mission) {
        tracker().logPlayMission(missionIdx(mission), mission.getType());
    }

    public static void logCompleteMission(Mission mission) {
        tracker().logCompleteMission(missionIdx(mission), mission.getType());
    }

    public static void logFailMission(Mission mission) {
        tracker().logFailMission(missionIdx(mission), mission.getType());
    }

    public static void logCompleteTutorial() {
        tracker().logCompleteAllTutorial();
    }

    public static void logRankUp(int rank) {
        tracker().logRankUp(String.valueOf(rank));
    }

    /**
     * A lucky slot prize (its type) and what the spin cost.
     */
    public static void logSlotReward(int price, SlotResult reward) {
        tracker().logSpinSlotMachine(String.valueOf(reward.getType()), price);
    }
}
