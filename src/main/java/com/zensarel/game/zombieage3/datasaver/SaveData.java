/*
 * Builds the whole saved tree. Each field initializer adds one group or value under a fixed id.
 * The constructor then adds the user info, which needs the activity, and one count per reward
 * type, and points the root at the game_data store under the za3 key. loadAll reads everything and
 * then runs each group's setup, and the getters hand those same groups to the rest of the game.
 */
package com.zensarel.game.zombieage3.datasaver;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.fw.utils.DataStore;
import com.zensarel.game.zombieage3.data.BikeData;
import com.zensarel.game.zombieage3.data.BuildingManager;
import com.zensarel.game.zombieage3.data.GameData2;
import com.zensarel.game.zombieage3.data.Inventory;
import com.zensarel.game.zombieage3.data.PackCatalog;
import com.zensarel.game.zombieage3.quest.GoalManager;
import com.zensarel.game.zombieage3.quest.QuestManager;
import com.zensarel.game.zombieage3.utils.AchievementData;
import com.zensarel.game.zombieage3.utils.EventManager;
import com.zensarel.game.zombieage3.utils.PlayerProfile;
import com.zensarel.game.zombieage3.utils.TimeCounterManager;

/**
 * The root of the saved data: it opens the store, sets the root key and holds every saver group.
 * Ids and the root key are the stored keys, so they must stay as they are for saved data to load.
 */
public class SaveData extends DataGroup {

    private static final String STORE_NAME = "game_data";
    private static final String ROOT_KEY = "za3";
    /**
     * The constructor makes one SecureIntData per reward type with ids 0 to 12, so getRewardCount
     * serves types 0 to 12.
     */
    private static final int REWARD_TYPES = 13;

    /**
     * Cash and coins are kept apart because Item prices a cash item in cash and any other item in
     * coins.
     */
    private final SecureIntData cash = add(new SecureIntData(1));
    private final SecureIntData coins = add(new SecureIntData(2));
    private final TutorialProgress tutorial = add(new TutorialProgress(3));
    private final SecureIntData level = add(new SecureIntData(4));
    /**
     * Reward kinds with no part of their own (red tokens, revives, backups, ...), counted by type.
     */
    private final DataGroup rewardCounts = add(new DataGroup(5));
    private final BooleanData trustFlag = add(new BooleanData(6));
    private final SecureIntData selectedHero = add(new SecureIntData(7));
    private final SecureIntData zombieKills = add(new SecureIntData(8));
    /**
     * This is not created in an initializer because it needs the activity; Java runs the
     * constructor body after every field initializer, so it is the last child added to the root.
     */
    private final UserInfoData userInfo;
    private final PlayerProfile profile = add(new PlayerProfile(11));
    private final Inventory inventory = add(new Inventory(13));
    private final BuildingManager buildings = add(new BuildingManager(14));
    private final BikeData bikeData = add(new BikeData(15));
    private final GameData2 itemCatalog = add(new GameData2(16));
    /**
     * Loads after the guns, heroes and bikes, whose upgrades it times.
     */
    private final TimeCounterManager countDowns = add(TimeCounterManager.create(12));
    private final FreeStuffGroup freeStuff = add(new FreeStuffGroup(18));
    private final ComboPackGroup comboPacks = add(new ComboPackGroup(19));
    private final LoadingTipGroup loadingTips = add(new LoadingTipGroup(20));
    private final RewardStats rewardStats = add(new RewardStats(21));
    private final DataPlayer dataPlayer = add(new DataPlayer(22));
    private final GiftCodeSaver giftCodeSaver = add(new GiftCodeSaver(23));
    private final PackCatalog catalog = add(new PackCatalog(24));
    private final MissionSaveData missionData = add(new MissionSaveData(25));
    private final EventManager events = add(new EventManager(26));
    private final QuestManager quests = add(new QuestManager(27));
    private final GoalManager goalManager = add(new GoalManager(28));
    private final AchievementData weekly = add(new AchievementData(29));
    private final TapjoyStats tapjoyStats = add(new TapjoyStats(30));
    private final FreeSpinData freeSpinData = add(new FreeSpinData(31));

    public SaveData(GSActivity activity) {
        super(0);
        userInfo = add(new UserInfoData(10, activity));
        // Each count's id equals its position in rewardCounts, and getRewardCount relies on that
        // when it looks a count up by index.
        for (int i = 0; i < REWARD_TYPES; i++) {
            rewardCounts.add(new SecureIntData(i));
        }
        // The store and root key are set only once every child and count is in place.
        setStore(new DataStore(activity, STORE_NAME));
        setKey(ROOT_KEY);
    }

    /**
     * Reads every group from the store, then lets each one set itself up.
     */
    public void loadAll() {
        // Reading comes first so that setup works on loaded values: FreeSpinData.init, for
        // example, registers its timer with TimeManager only when the loaded timer is still
        // running.
        load();
        init();
    }

    /**
     * The getters return the saved objects themselves, so a value set through one of them changes
     * the saved state directly.
     */
    public SecureIntData getCash() {
        return cash;
    }

    public SecureIntData getCoins() {
        return coins;
    }

    /**
     * This returns TutorialProgress's own step counter; setting it directly skips setStepState,
     * which never moves the step back and logs the tutorial's completion.
     */
    public SecureIntData getTutorialStep() {
        return tutorial.getStep();
    }

    public TutorialProgress getTutorial() {
        return tutorial;
    }

    public SecureIntData getZombieKills() {
        return zombieKills;
    }

    public SecureIntData getSelectedHero() {
        return selectedHero;
    }

    public EventManager getEvents() {
        return events;
    }

    public QuestManager getQuests() {
        return quests;
    }

    /**
     * The week's goals.
     */
    public GoalManager getGoalManager() {
        return goalManager;
    }

    /**
     * The achievements.
     */
    public AchievementData getWeekly() {
        return weekly;
    }

    /**
     * RewardStats.consumeSpin asks this group whether the free-spin wait is running before it
     * gives a spin back.
     */
    public FreeSpinData getFreeSpinData() {
        return freeSpinData;
    }

    public TapjoyStats getTapjoyStats() {
        return tapjoyStats;
    }

    public SecureIntData getLevel() {
        return level;
    }

    /**
     * type is the index into rewardCounts; nothing here checks that it lies in 0 to 12.
     */
    public SecureIntData getRewardCount(int type) {
        return (SecureIntData) rewardCounts.getAt(type);
    }

    public BooleanData getTrustFlag() {
        return trustFlag;
    }

    public UserInfoData getUserInfo() {
        return userInfo;
    }

    public PlayerProfile getProfile() {
        return profile;
    }

    public TimeCounterManager getCountDowns() {
        return countDowns;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public BuildingManager getBuildings() {
        return buildings;
    }

    public BikeData getBikeData() {
        return bikeData;
    }

    public GameData2 getItemCatalog() {
        return itemCatalog;
    }

    public FreeStuffGroup getFreeStuff() {
        return freeStuff;
    }

    public ComboPackGroup getComboPacks() {
        return comboPacks;
    }

    public LoadingTipGroup getLoadingTips() {
        return loadingTips;
    }

    /**
     * When the wait ends, FreeSpinData's timer listener reaches RewardStats through GameData's
     * save data to give the free spin back.
     */
    public RewardStats getRewardStats() {
        return rewardStats;
    }

    public DataPlayer getDataPlayer() {
        return dataPlayer;
    }

    public PackCatalog getCatalog() {
        return catalog;
    }

    public MissionSaveData getMissionData() {
        return missionData;
    }

    public GiftCodeSaver getGiftCodeSaver() {
        return giftCodeSaver;
    }
}
