/*
 * Owns the game's persisted countdowns, split into six subgroups. Per-gun, per-building, per-bike
 * and per-character counters are keyed by id and created on demand. Fixed main, recovery,
 * coin-reward, extra and survival counters always exist. Listeners react when a counter finishes,
 * either completing the matching upgrade or refreshing reward state and scene badges. init and
 * load restore counters and register the running ones with TimeManager. resync later pushes server
 * time into every counter, including those added through addActiveCounter.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.DataItem;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TimeManager;
import com.zensarel.game.zombieage3.data.Bike;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.Character;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.scene.MapScene;
import com.zensarel.game.zombieage3.scene.GoalScene;
import com.zensarel.game.zombieage3.scene.QuestScene;
import com.zensarel.game.zombieage3.scene.LuckySlotScene;
import com.zensarel.game.zombieage3.scene.TabbedScene;
import com.zensarel.game.zombieage3.utils.TimeCounter.TimeCounterListener;
import reward.ItemSelector;

public class TimeCounterManager extends DataGroup {
    /**
     * Persistence ids of the six subgroups. The field initializers add the subgroups in
     * declaration order, before the constructor body runs.
     */
    private static final int GROUP_GUN = 0;
    private static final int GROUP_ITEM = 1;
    private static final int GROUP_MAIN = 2;
    private static final int GROUP_EXTRA = 3;
    private static final int GROUP_EVENT = 4;
    private static final int GROUP_BUILDING = 5;

    /**
     * Ids inside the main group. SLOT_DEFAULT and the id after it name the two counters in the
     * extra group.
     */
    private static final int SLOT_MAIN = 0;
    private static final int SLOT_RECOVERY = 1;
    private static final int SLOT_COIN_REWARD = 2;
    private static final int SLOT_DEFAULT = 0;

    /**
     * Counters kept outside the groups that still need resync. The identity check in
     * addActiveCounter keeps each one only once.
     */
    private Array<TimeCounter> mActiveCounters = new Array<TimeCounter>();
    private DataGroup mGunTimeGroup = add(new DataGroup(GROUP_GUN));
    /**
     * Looks the gun up by the counter's id and, when it is found, logs, completes and saves the
     * upgrade; an unknown id is ignored.
     */
    private TimeCounterListener mGunListener = new TimeCounterListener() {
        @Override
        public void onTimeChanged(TimeCounter pTimeCounter, long pDeltaTime) {
            GameData gameData = GameData.getInstance();
            Gun gun = gameData.getInventory().getGun(pTimeCounter.getId());
            if (gun != null) {
                Analytics.logGunUpgrade(gun, gun.getLevel());
                gun.completeUpgrade();
                gun.save();
                LoginPrompts.onGunUpgraded(gun);
            }
        }
    };

    private DataGroup mItemTimeGroup = add(new DataGroup(GROUP_ITEM));
    /**
     * Completes and saves the upgrade of the Building whose id the counter carries.
     */
    private TimeCounterListener mItemListener = new TimeCounterListener() {
        @Override
        public void onTimeChanged(TimeCounter pTimeCounter, long pDeltaTime) {
            Building building = Building.getById(pTimeCounter.getId());
            if (building != null) {
                Analytics.logBuildingUpgrade(building, building.getLevel());
                building.completeUpgrade();
                building.save();
                LoginPrompts.onBuildingUpgraded(building);
            }
        }
    };

    private TimeCounter mMainCounter;
    private TimeCounter mRecoveryCounter;

    private DataGroup mMainTimeGroup = add(new DataGroup(GROUP_MAIN));
    private TimeCounter mCoinRewardCounter;

    private DataGroup mExtraGroup = add(new DataGroup(GROUP_EXTRA));
    private TimeCounter mExtraCounter = mExtraGroup.add(new TimeCounter(SLOT_DEFAULT));
    /**
     * Survival's rest between plays: only a play starts it; its 3 hours or the paid reset end it.
     */
    private TimeCounter mSurvivalCounter = mExtraGroup.add(new TimeCounter(SLOT_DEFAULT + 1));

    private DataGroup mEventGroup = add(new DataGroup(GROUP_EVENT));

    private DataGroup mBuildingTimeGroup = add(new DataGroup(GROUP_BUILDING));
    /**
     * Completes and saves the upgrade of the bike found by the counter's id in the bike data.
     */
    private TimeCounterListener mBuildingListener = new TimeCounterListener() {
        @Override
        public void onTimeChanged(TimeCounter pTimeCounter, long pDeltaTime) {
            GameData gameData = GameData.getInstance();
            Bike bike = gameData.getBikeData().findBike(pTimeCounter.getId());
            if (bike != null) {
                Analytics.logBikeUpgrade(bike, bike.getLevel());
                bike.completeUpgrade();
                bike.save();
                LoginPrompts.onBikeUpgraded(bike);
            }
        }
    };

    private TimeCounterManager(int id) {
        super(id);

        mMainCounter = new TimeCounter(SLOT_MAIN);
        // Runs when the main counter finishes, and also on each tick while it is idle, as during
        // init.
        mMainCounter.setListener(new TimeCounterListener() {
            @Override
            public void onTimeChanged(TimeCounter pTimeCounter, long pDeltaTime) {
                GameData gameData = GameData.getInstance();
                if (gameData == null) {
                    return;
                }

                long serverTime = gameData.getServerTime();
                // Without a server time, nothing is refreshed.
                if (serverTime > 0) {
                    PlayerProfile playerData = gameData.getProfile();
                    if (playerData != null) {
                        AdManager.getInstance().reloadAll();

                        // If the refill timer still has time, the counter restarts with it, and
                        // dividing by 1000 undoes start's scaling. For example, 90500 left
                        // restarts at 90, stores 90000, and schedules a notice for 90000.
                        long remainingTime = playerData.getRefillTimer().getRemainingTime(serverTime);
                        if (remainingTime > 0) {
                            pTimeCounter.start(remainingTime / 1000, GameData.getInstance().getServerTime(), TimeManager.currentTime());
                            CountdownNotifier.schedule(pTimeCounter.getRemaining());
                        }
                    }

                    // Each scene is touched only if SceneManager returns one.
                    MapScene mapScene = SceneManager.getScene(MapScene.class);
                    if (mapScene != null) {
                        mapScene.clearGoalsBadge();
                    }

                    TabbedScene questScene = SceneManager.getScene(QuestScene.class);
                    if (questScene != null) {
                        questScene.clearGoalBadge();
                    }
                    TabbedScene missionScene = SceneManager.getScene(GoalScene.class);
                    if (missionScene != null) {
                        missionScene.clearGoalBadge();
                    }
                }
            }
        });
        mMainTimeGroup.add(mMainCounter);

        mRecoveryCounter = new TimeCounter(SLOT_RECOVERY);
        // Because tick also notifies while idle, init marks the reward as recovered whenever this
        // counter is not running.
        mRecoveryCounter.setListener(new TimeCounterListener() {
            @Override
            public void onTimeChanged(TimeCounter pTimeCounter, long pDeltaTime) {
                PlayerProfile playerData = GameData.getInstance().getProfile();
                if (playerData != null) {
                    playerData.getRewardState().setRecovered(true);

                    LuckySlotScene scene = SceneManager.getScene(LuckySlotScene.class);
                    if (scene != null) {
                        scene.refreshSpinState();
                    }
                }
            }
        });
        // The counter is reassigned from add's return value, as with the other counters.
        mRecoveryCounter = mMainTimeGroup.add(mRecoveryCounter);

        mCoinRewardCounter = new TimeCounter(SLOT_COIN_REWARD);
        mCoinRewardCounter.setListener(new TimeCounterListener() {
            @Override
            public void onTimeChanged(TimeCounter pTimeCounter, long pDeltaTime) {
                // When time runs out through update or sync, the delta is the overshoot, zero or
                // positive. This listener needs a loaded profile.
                GameData gameData = GameData.getInstance();
                PlayerProfile playerData = gameData.getProfile();
                playerData.getRewardState().onCoinRewardTimeout(pDeltaTime);
            }
        });
        mCoinRewardCounter = mMainTimeGroup.add(mCoinRewardCounter);
    }

    /**
     * Every registration in this class passes true as TimeManager's force flag.
     */
    private void registerCounter(TimeCounter pCounter) {
        boolean FORCE = true;
        TimeManager.getInstance().register(pCounter, FORCE);
    }

    private void startCounter(int pId, DataGroup pTimeGroup, int pTime, TimeCounterListener pListener) {
        boolean pForceRestart = false;

        startCounterInternal(pId, pTimeGroup, pTime, pListener, pForceRestart);
    }

    /**
     * An existing entry in the group is reused and cast to ItemTimeCounter, so the group must hold
     * only that type. Otherwise a new counter is created with pForceRestart, which therefore
     * matters only for new entries. Either way the listener is replaced and the counter restarts
     * with pTime, even if it was still running.
     */
    private void startCounterInternal(int pId, DataGroup pTimeGroup, int pTime, TimeCounterListener pListener, boolean pForceRestart) {
        ItemTimeCounter counter = null;
        DataItem item = pTimeGroup.findById(pId);
        if (item != null) {
            counter = (ItemTimeCounter) item;
        } else {
            counter = new ItemTimeCounter(pId, pTime, pForceRestart);
            pTimeGroup.add(counter);
        }

        counter.setListener(pListener);
        counter.start(pTime, GameData.getInstance().getServerTime(), TimeManager.currentTime());
        registerCounter(counter);
    }

    public static TimeCounterManager create(int id) {
        return new TimeCounterManager(id);
    }

    /**
     * Each entry is cast to TimeCounter, and only running ones are registered.
     */
    private void registerGroup(DataGroup pGroup) {
        for (int i = 0; i < pGroup.size(); i++) {
            TimeCounter counter = (TimeCounter) pGroup.getAt(i);

            if (counter.isRunning()) {
                registerCounter(counter);
            }
        }
    }

    private ItemTimeCounter findCounter(int pId, DataGroup pGroup) {
        return pGroup.findByIdAs(pId, ItemTimeCounter.class);
    }

    /**
     * Calls sync on each counter with the flag. A dirty flag keeps server time out of the
     * countdown, but the counter is still flushed.
     */
    private void setGroupDirty(DataGroup pGroup, boolean pDirty) {
        for (int i = 0; i < pGroup.size(); i++) {
            ((TimeCounter) pGroup.getAt(i)).sync(pDirty);
        }
    }

    /**
     * super.init comes first. The two ticks then let idle main and recovery counters fire their
     * listeners, which may restart the main counter before the groups are scanned for running
     * counters to register.
     */
    @Override
    protected void init() {
        super.init();

        mMainCounter.tick();
        mRecoveryCounter.tick();

        registerGroup(mGunTimeGroup);
        registerGroup(mItemTimeGroup);
        registerGroup(mMainTimeGroup);
        registerGroup(mExtraGroup);
        registerGroup(mEventGroup);
        registerGroup(mBuildingTimeGroup);
    }

    /**
     * New event counters are created with force restart, and no event counter gets a listener.
     */
    public void startEventCounter(Character pCharacter, int pTime) {
        int id = pCharacter.getId();
        TimeCounterListener listener = null;

        boolean pForceRestart = true;

        startCounterInternal(id, mEventGroup, pTime, listener, pForceRestart);
    }

    /**
     * Keyed by the bike's item id.
     */
    public void startBuildingCounter(Bike pBike, int pTime) {
        startCounter(pBike.getItemId(), mBuildingTimeGroup, pTime, mBuildingListener);
    }

    public void startGunCounter(Gun pGun, int pTime) {
        startCounter(pGun.getItemId(), mGunTimeGroup, pTime, mGunListener);
    }

    public void startItemCounter(Building pBuilding, int pTime) {
        startCounter(pBuilding.getId(), mItemTimeGroup, pTime, mItemListener);
    }

    public void addActiveCounter(TimeCounter pCounter) {
        if (!mActiveCounters.contains(pCounter, true)) {
            mActiveCounters.add(pCounter);
        }
    }

    /**
     * Does nothing when a counter for the character already exists. Otherwise it creates one for
     * the character's event duration, loads its stored state, and registers it only if it is
     * running.
     */
    public void ensureEventCounter(Character pCharacter) {
        int id = pCharacter.getId();
        if (!mEventGroup.containsId(id)) {
            ItemTimeCounter counter = new ItemTimeCounter(id, pCharacter.getEventDuration(), true);
            counter = (ItemTimeCounter) mEventGroup.add(counter);
            counter.load();
            if (counter.isRunning()) {
                registerCounter(counter);
            }
        }
    }

    public ItemTimeCounter getEventCounter(Character pCharacter) {
        return findCounter(pCharacter.getId(), mEventGroup);
    }

    public ItemTimeCounter getBuildingCounter(Bike pBike) {
        return findCounter(pBike.getItemId(), mBuildingTimeGroup);
    }

    /**
     * Registers the main counter on every call before returning it.
     */
    public TimeCounter getMainCounter() {
        TimeManager.getInstance().register(mMainCounter, true);

        return mMainCounter;
    }

    public TimeCounter getRecoveryCounter() {
        return mRecoveryCounter;
    }

    public ItemTimeCounter getGunCounter(Gun pGun) {
        return findCounter(pGun.getItemId(), mGunTimeGroup);
    }

    public ItemTimeCounter getItemCounter(Building pItem) {
        return findCounter(pItem.getId(), mItemTimeGroup);
    }

    public TimeCounter getExtraCounter() {
        return mExtraCounter;
    }

    public TimeCounter getSurvivalCounter() {
        return mSurvivalCounter;
    }

    /**
     * The dirty flag is read once from GameData and applies to every counter in this pass.
     */
    public void resync() {
        boolean dirty = GameData.isTimeDirty();
        Logger.debug("TimeCounterManager::resync() isTimeDirty", dirty);

        if (mMainCounter != null) {
            mMainCounter.tick();
        }

        setGroupDirty(mGunTimeGroup, dirty);
        setGroupDirty(mItemTimeGroup, dirty);
        setGroupDirty(mMainTimeGroup, dirty);
        setGroupDirty(mExtraGroup, dirty);
        setGroupDirty(mEventGroup, dirty);
        setGroupDirty(mBuildingTimeGroup, dirty);

        // Walks the counters added through addActiveCounter from the end, skipping null entries.
        for (int i = mActiveCounters.size - 1; i >= 0; --i) {
            TimeCounter counter = mActiveCounters.get(i);
            if (counter != null) {
                counter.sync(dirty);
            }
        }
    }

    /**
     * The base time grows with openCount: under 15 gives 60, under 30 gives 120, and otherwise
     * 180, before start's ×1000 scaling.
     */
    public void startCoinRewardCountDown(boolean forceStart, int openCount) {
        long time;
        if (openCount < 15) {
            time = 60;
        } else if (openCount < 30) {
            time = 60 * 2;
        } else {
            time = 60 * 3;
        }

        // A running counter is left alone unless forced, and only a counter started here is
        // registered.
        if (forceStart || !mCoinRewardCounter.isRunning()) {
            Logger.debug("TimeCounterManager::startCoinRewardCountDown() forceStart", forceStart, "counter", openCount, "time", time);

            // Integer quarter of the base time: 60 gives 15, so the real time falls from 45 to 75;
            // 180 gives 45, so from 135 to 225.
            long dev = time / 4; // dev = 25% = time - time * 1/4 to time + time * 1/4

            long realTime = time + MathUtils.random(-dev, dev);

            mCoinRewardCounter.start(realTime, GameData.getInstance().getServerTime(), TimeManager.currentTime());

            TimeManager.getInstance().register(mCoinRewardCounter, true);
        }
    }

    /**
     * Starts only when idle, with a time chosen from the recovery count, but registers on every
     * call.
     */
    public void startRecoveryCountDown() {
        if (!mRecoveryCounter.isRunning()) {
            PlayerProfile playerData = GameData.getInstance().getProfile();
            int recoveryTime = ItemSelector.getRecoveryTime(playerData.getRewardState().getRecoveryCount());
            mRecoveryCounter.start(recoveryTime, GameData.getInstance().getServerTime(), TimeManager.currentTime());
        }

        TimeManager.getInstance().register(mRecoveryCounter, true);
    }

    @Override
    public void load() {
        // Stored counters load first, so containsId already sees them and the loops below create
        // no duplicates.
        super.load();

        Array<Gun> gunArray = GameData.getInstance().getInventory().getGuns();
        for (int i = 0; i < gunArray.size; i++) {
            Gun gun = gunArray.get(i);

            // Only guns not maxed and with an upgrade step above zero get a counter, sized by
            // their upgrade time and bound to the gun listener; the two loops below apply the same
            // rule to buildings and bikes.
            if (!gun.isMaxed() && gun.getUpgradeStep() > 0) {
                if (!mGunTimeGroup.containsId(gun.getItemId())) {
                    ItemTimeCounter counter = new ItemTimeCounter(gun.getItemId(), gun.getUpgradeTime());
                    counter.setListener(mGunListener);
                    mGunTimeGroup.add(counter);
                }
            }
        }

        Array<Building> itemArray = Building.getAll();
        for (int i = 0; i < itemArray.size; i++) {
            Building item = itemArray.get(i);

            if (!item.isMaxed() && item.getUpgradeStep() > 0) {
                if (!mItemTimeGroup.containsId(item.getId())) {
                    ItemTimeCounter counter = new ItemTimeCounter(item.getId(), item.getUpgradeTime());
                    counter.setListener(mItemListener);
                    mItemTimeGroup.add(counter);
                }
            }
        }

        Array<Bike> bikeStorageArray = GameData.getInstance().getBikeData().getBikes();
        for (int i = 0; i < bikeStorageArray.size; i++) {
            Bike bike = bikeStorageArray.get(i);

            if (!bike.isMaxed() && bike.getUpgradeStep() > 0) {
                if (!mBuildingTimeGroup.containsId(bike.getId())) {
                    ItemTimeCounter counter = new ItemTimeCounter(bike.getId(), bike.getUpgradeTime());
                    counter.setListener(mBuildingListener);
                    mBuildingTimeGroup.add(counter);
                }
            }
        }

        // The three upgrade groups load after the additions above, so this pass also covers the
        // counters just created.
        mGunTimeGroup.load();
        mItemTimeGroup.load();
        mBuildingTimeGroup.load();
    }
}
