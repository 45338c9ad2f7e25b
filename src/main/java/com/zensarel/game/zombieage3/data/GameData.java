package com.zensarel.game.zombieage3.data;

import android.os.SystemClock;
import android.provider.Settings;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.data.model.PlayerData;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.datasaver.LoadingTipGroup;
import com.zensarel.game.zombieage3.datasaver.SaveData;
import com.zensarel.game.zombieage3.datasaver.TutorialProgress;
import com.zensarel.game.zombieage3.datasaver.UserInfoData;
import com.zensarel.game.zombieage3.quest.QuestManager;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.scene.OutOfCashScene;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.EventManager;
import com.zensarel.game.zombieage3.utils.ObserverManager;
import com.zensarel.game.zombieage3.utils.PlayerProfile;
import com.zensarel.game.zombieage3.utils.TimeCounterManager;

import org.andengine.util.call.Callback;

/**
 * The player's data, one instance made by init: the saved groups under one root, the currencies,
 * the tutorial step, the server time of this session and the rewards given to the player.
 */
public class GameData extends PlayerData
{
    private static GameData instance;
    private static GSActivity activity;
    private static boolean timeDirty = true;
    private static boolean invalidState;
    private static int restoreId = -1;
    /**
     * The last server time received, and the device's elapsed time when it came.
     */
    private static long serverTime;
    private static long serverTimeAt;

    private static final String LEADERBOARD_RANK = "leaderboard_rank";
    private static final String LEADERBOARD_KILLS = "leaderboard_kills";
    private static final int INSTALL_CASH = 20;
    private static final int LARGE_INSTALL_CASH = 50;
    private static final int LIKE_CASH = 10;
    private static final String FACEBOOK_PAGE_ID = "zensarel";
    /**
     * The game server's address ("http://host:port") comes from this system property.
     */
    private static final String SERVER_PROPERTY = "game.server";
    private static final int PLATFORM_ANDROID = 1;
    private static final int MAX_RANK = 12;
    /**
     * The step, in seconds, by which overlays over the mission advance each frame, whatever the
     * game's own time does.
     */
    public static final float sceneTimeStep = 1 / 30f;
    /**
     * Whether the daily login reward and a promotion were offered on the map in this session.
     */
    public static boolean dailyLoginShown;
    public static boolean promotionShown;

    /**
     * Seconds the offer to save a lost run waits for the player.
     */
    public static float getSaveTimeout()
    {
        return 10f;
    }

    /**
     * Levels of a gun, hero or bike that fill one of its stars.
     */
    public static int getLevelsPerStar()
    {
        return 2;
    }

    /**
     * How many of each of the three starter boosts the tutorial hands the player.
     */
    public static int getFirstStarterLevel()
    {
        return 3;
    }

    public static int getSecondStarterLevel()
    {
        return 2;
    }

    public static int getThirdStarterLevel()
    {
        return 1;
    }

    /**
     * A critical hit deals this many times its damage.
     */
    public static int getCriticalMultiplier()
    {
        return 2;
    }

    /**
     * The velocity toward angle (radians) of an actor moving at most maxX across and maxY up or down.
     */
    public static float[] getMoveVector(float angle, float maxX, float maxY)
    {
        return new float[] { (float) Math.cos(angle) * maxX, (float) Math.sin(angle) * maxY };
    }

    private final SaveData saveData;
    private final ObserverManager observerManager = new ObserverManager();
    private final Array<CurrencyListener> listeners = new Array<CurrencyListener>();
    private GSActivity.SignInListener signInListener;

    /**
     * Told the player's coins and cash whenever they change.
     */
    public interface CurrencyListener
    {
        void updateCoinDisplay(int coins);

        void updateCashDisplay(int cash);
    }

    /**
     * Sets the screen told of a sign-in or sign-out, after MainActivity's listener has synced the
     * account.
     */
    public void setSignInListener(GSActivity.SignInListener listener)
    {
        signInListener = listener;
    }

    public GSActivity.SignInListener getSignInListener()
    {
        return signInListener;
    }

    private GameData(GSActivity act)
    {
        saveData = new SaveData(act);
    }

    /**
     * Loads the saved data. Data that can't be read leaves the game in the invalid state.
     */
    public static void init(GSActivity act)
    {
        activity = act;
        instance = new GameData(act);
        // saving is on at each start, whatever the scene of an earlier activity turned off
        instance.saveData.setGlobalSaveEnabled(true);
        invalidState = false;
        try
        {
            instance.saveData.loadAll();
        }
        catch (IllegalArgumentException | IndexOutOfBoundsException e)
        {
            invalidState = true;
        }
    }

    public static GameData getInstance()
    {
        return instance;
    }

    /**
     * Cash for installing one of the maker's other games; the large amount is for the bigger ones.
     */
    public static int getInstallCash()
    {
        return INSTALL_CASH;
    }

    public static int getLargeInstallCash()
    {
        return LARGE_INSTALL_CASH;
    }

    /**
     * Cash for liking the game's page.
     */
    public static int getLikeCash()
    {
        return LIKE_CASH;
    }

    public static String getFacebookPageId()
    {
        return FACEBOOK_PAGE_ID;
    }

    /**
     * A friend's help, the reward of signing in, comes again after this many ms.
     */
    public static long getSignInRewardTime()
    {
        return 3600000L;
    }

    /**
     * Friend room N opens at rank 2N (at most the top rank).
     */
    public static int getRoomRank(int roomId)
    {
        return Math.min(roomId * 2, MAX_RANK);
    }

    /**
     * The bases and caps of the rewards follow, by the names the reward rules read them.
     */
    public static int getMainCashBase()
    {
        return 50000;
    }

    public static int getMainGemBase()
    {
        return 6;
    }

    public static int getAltCashBase()
    {
        return 40000;
    }

    public static int getAltGemBase()
    {
        return 6;
    }

    public static int getQuestCashBase()
    {
        return 5000;
    }

    public static int getQuestBonus()
    {
        return 10;
    }

    public static int getQuestItemBudget()
    {
        return 500;
    }

    public static int getAltQuestCashBase()
    {
        return 4000;
    }

    public static int getAltQuestBonus()
    {
        return 8;
    }

    public static int getAltQuestItemBudget()
    {
        return 400;
    }

    public static int getThreshold()
    {
        return 10;
    }

    public static int getItemCashBase()
    {
        return 2000;
    }

    public static int getItemGemAmount()
    {
        return 2;
    }

    public static int getBaseCoinDrop()
    {
        return 5;
    }

    public static int getMaxCoinDrop()
    {
        return 50;
    }

    public static int getAirTimeCoin()
    {
        return 2;
    }

    public static int getVideoCoinBase()
    {
        return 500;
    }

    public static int getTierOneAmount()
    {
        return 100;
    }

    public static int getTierTwoAmount()
    {
        return 200;
    }

    public static int getTierThreeAmount()
    {
        return 300;
    }

    public static int getGameFactor()
    {
        return 1;
    }

    public static int getLevelStep()
    {
        return 10;
    }

    public static int getSpecialValue()
    {
        return 50;
    }

    public static int getNormalValue()
    {
        return 20;
    }

    public static int getBaseValue()
    {
        return 10;
    }

    public static int getMaxBaseValue()
    {
        return 100;
    }

    public static String getServerUrl()
    {
        return System.getProperty(SERVER_PROPERTY, "");
    }

    public static String getGiftCodeUrl()
    {
        return getServerUrl() + "/giftcode";
    }

    /**
     * The address of the player's friend list on the given platform.
     */
    public static String getFriendsUrl(int platform)
    {
        return getServerUrl() + "/fbfriends?platform=" + platform;
    }

    public static int getPlatform()
    {
        return PLATFORM_ANDROID;
    }

    public static String getDeviceId()
    {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isInvalidState()
    {
        return invalidState;
    }

    public static int getRestoreId()
    {
        return restoreId;
    }

    public static boolean isSignedIn()
    {
        return activity != null && activity.H0();
    }

    public static boolean isTimeDirty()
    {
        return timeDirty || serverTime <= 0;
    }

    /**
     * Marks the server time as out of date, so that it is asked for again.
     */
    public static void setDirty(boolean dirty)
    {
        timeDirty = dirty;
    }

    /**
     * A new session knows no server time and has no restore pending.
     */
    public static void resetSession()
    {
        serverTime = 0;
        timeDirty = true;
        restoreId = -1;
    }

    public static void setServerTime(long time)
    {
        serverTime = time;
        serverTimeAt = SystemClock.elapsedRealtime();
        timeDirty = false;
    }

    /**
     * The server time now in ms, or 0 while none is known.
     */
    public long getServerTime()
    {
        return serverTime > 0 ? serverTime + SystemClock.elapsedRealtime() - serverTimeAt : 0;
    }

    /**
     * The server time now in ms, or this device's while the server's is not known yet.
     */
    public long getServerTimeOrLocal()
    {
        long time = getServerTime();
        return time > 0 ? time : System.currentTimeMillis();
    }

    @Override
    public void setSaveEnabled(boolean enabled)
    {
        saveData.setGlobalSaveEnabled(enabled);
        // what changed while saving was off is written now
        if (enabled)
        {
            save();
        }
    }

    /**
     * Writes whatever changed in the player's data.
     */
    public void save()
    {
        saveData.save();
    }

    public SaveData getSaveData()
    {
        return saveData;
    }

    public UserInfoData getUserInfo()
    {
        return saveData.getUserInfo();
    }

    public PlayerProfile getProfile()
    {
        return saveData.getProfile();
    }

    public TimeCounterManager getCountDowns()
    {
        return saveData.getCountDowns();
    }

    public Inventory getInventory()
    {
        return saveData.getInventory();
    }

    public BuildingManager getBuildings()
    {
        return saveData.getBuildings();
    }

    public BikeData getBikeData()
    {
        return saveData.getBikeData();
    }

    public GameData2 getItemCatalog()
    {
        return saveData.getItemCatalog();
    }

    /**
     * The bank: its cash packs and its sale.
     */
    public PackCatalog getCatalog()
    {
        return saveData.getCatalog();
    }

    /**
     * The store's records of the purchases paid in this session.
     */
    public ObserverManager getObserverManager()
    {
        return observerManager;
    }

    /**
     * The first purchase removes the ads, from the next start on.
     */
    public void onFirstPurchase()
    {
        RGame.getContext().getGameRef().setHasAds(false);
    }

    public LoadingTipGroup getLoadingTips()
    {
        return saveData.getLoadingTips();
    }

    /**
     * A first launch sets the tutorial to step 1 while it loads and then starts the tutorial
     * mission; the player has played before once the tutorial has gone past that step.
     */
    public boolean hasPlayedBefore()
    {
        return getTutorialStep() > 1;
    }

    /**
     * Nothing in the game says when it needs the network, so it never does (see the README).
     */
    public boolean isOnlineRequired()
    {
        return false;
    }

    public TutorialProgress getTutorialProgress()
    {
        return saveData.getTutorial();
    }

    public boolean isTutorialStarted()
    {
        return getTutorialStep() > 0;
    }

    /**
     * The tutorial has come to equipping the first gun.
     */
    public boolean isGunTutorialStarted()
    {
        return getTutorialStep() >= TutorialProgress.GUN_STEP;
    }

    public boolean isTutorialDone()
    {
        return getTutorialStep() >= TutorialProgress.DONE_STEP;
    }

    /**
     * The mission popup's equip steps are done: the first hero is trained and the first gun
     * equipped.
     */
    public boolean isEquipTutorialDone()
    {
        return isTutorialDone();
    }

    /**
     * The mission popup's play step is done too: a mission was started from it since.
     */
    public boolean isPlayTutorialDone()
    {
        return isEquipTutorialDone() && saveData.getRewardStats().getPlayCount() > 0;
    }

    public boolean isTutorialRunning()
    {
        return isTutorialStarted() && !isTutorialDone();
    }

    /**
     * The hint of the tutorial's step is waiting to be shown.
     */
    public boolean isTutorialReady()
    {
        return !getTutorialProgress().isHintShown();
    }

    /**
     * The id of the hero the player plays.
     */
    public int getSelectedHero()
    {
        return saveData.getSelectedHero().getValue();
    }

    public void setSelectedHero(int id)
    {
        saveData.getSelectedHero().setValue(id).save();
    }

    public EventManager getEvents()
    {
        return saveData.getEvents();
    }

    public QuestManager getQuests()
    {
        return saveData.getQuests();
    }

    /**
     * The top rank is reached, so no rank quests are left.
     */
    public boolean isLevelFinished()
    {
        return getLevel() >= MAX_RANK;
    }

    /**
     * The zombies the player has killed, all missions together.
     */
    public int getZombieKills()
    {
        return saveData.getZombieKills().getValue();
    }

    public void addZombies(int count)
    {
        saveData.getZombieKills().addValue(count).save();
    }

    public void addLevel()
    {
        saveData.getLevel().addValue(1).save();
        Analytics.logRankUp(getLevel());
        reportProgress();
    }

    /**
     * Tells Play Games the rank and the zombies killed (their leaderboards) and the achievement
     * stars reached.
     */
    public void reportProgress()
    {
        activity.submitScore(LEADERBOARD_RANK, getLevel());
        activity.submitScore(LEADERBOARD_KILLS, getZombieKills());
        saveData.getWeekly().report(activity);
    }

    public int getTutorialStep()
    {
        return saveData.getTutorialStep().getValue();
    }

    public void setTutorialStep(int step)
    {
        saveData.getTutorialStep().setValue(step).save();
    }

    /**
     * Guns hold their catalog magazine times this.
     */
    public float getAmmoFactor()
    {
        return 1f;
    }

    public boolean isItemDropEnabled()
    {
        return true;
    }

    /**
     * Whether speeding a wait up costs cash.
     */
    public boolean isTimeCostEnabled()
    {
        return true;
    }

    /**
     * The highest rank; the rank badges go from 1 to it.
     */
    public static int getMaxRank()
    {
        return MAX_RANK;
    }

    public int getLevel()
    {
        return saveData.getLevel().getValue();
    }

    public int getCash()
    {
        return saveData.getCash().getValue();
    }

    public int getCoins()
    {
        return saveData.getCoins().getValue();
    }

    public void addCash(int amount)
    {
        saveData.getCash().addValue(amount).save();
        refresh();
    }

    public void addCoins(int amount)
    {
        saveData.getCoins().addValue(amount).save();
        refresh();
    }

    public void addListener(CurrencyListener listener)
    {
        if (!listeners.contains(listener, true))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(CurrencyListener listener)
    {
        listeners.removeValue(listener, true);
    }

    /**
     * Tells the listeners the coins and cash the player has.
     */
    public void refresh()
    {
        for (int i = 0; i < listeners.size; i++)
        {
            listeners.get(i).updateCoinDisplay(getCoins());
            listeners.get(i).updateCashDisplay(getCash());
        }
    }

    /**
     * Takes the cash when the player has it and answers the cash left. Otherwise it answers null
     * and, when asked, shows the out-of-cash screen over the scene.
     */
    public void spendCash(int amount, boolean showOutOfCash, BaseScene scene, Callback<Integer> callback)
    {
        Integer left = null;
        if (amount <= getCash())
        {
            addCash(-amount);
            left = getCash();
        }
        else if (showOutOfCash)
        {
            SceneManager.getScene(OutOfCashScene.class).setData(amount - getCash()).showOn(scene);
        }
        callback.onCallback(left);
    }

    public void giveReward(QuestReward reward)
    {
        giveReward(reward, true);
    }

    /**
     * Adds what the reward holds: coins, cash, items, a hero, a gun or a bike; other kinds are
     * counted by type. save writes it at once.
     */
    public void giveReward(QuestReward reward, boolean save)
    {
        int amount = reward.getAmount();
        switch (reward.getType())
        {
            case 0:
                saveData.getCoins().addValue(amount);
                break;
            case 1:
                saveData.getCash().addValue(amount);
                break;
            case 2:
                getItemCatalog().getItem(reward.getId2()).addCount(amount);
                break;
            case 4:
                getBuildings().getBuilding(reward.getId2()).setOwned();
                break;
            case 5:
                getInventory().getGun(reward.getId2()).setOwned();
                break;
            case 6:
                getBikeData().findBike(reward.getId2()).setOwned();
                break;
            default:
                saveData.getRewardCount(reward.getType()).addValue(amount);
                break;
        }
        if (save)
        {
            saveData.save();
        }
        refresh();
    }

    public void applyRewards(Array<QuestReward> rewards, boolean save)
    {
        for (int i = 0; i < rewards.size; i++)
        {
            giveReward(rewards.get(i), false);
        }
        if (save)
        {
            saveData.save();
        }
    }
}
