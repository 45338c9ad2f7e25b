package com.zensarel.game.zombieage3.data;

import android.os.SystemClock;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.data.model.PlayerData;
import com.zensarel.game.zombieage3.datasaver.LoadingTipGroup;
import com.zensarel.game.zombieage3.datasaver.SaveData;
import com.zensarel.game.zombieage3.datasaver.UserInfoData;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.PlayerProfile;
import com.zensarel.game.zombieage3.utils.TimeCounterManager;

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

    private final SaveData saveData;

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
        try
        {
            instance.saveData.loadAll();
        }
        catch (RuntimeException e)
        {
            invalidState = true;
        }
    }

    public static GameData getInstance()
    {
        return instance;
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

    @Override
    public void setSaveEnabled(boolean enabled)
    {
        saveData.setGlobalSaveEnabled(enabled);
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

    public LoadingTipGroup getLoadingTips()
    {
        return saveData.getLoadingTips();
    }

    public boolean hasPlayedBefore()
    {
        return getTutorialStep() > 0;
    }

    public boolean isOnlineRequired()
    {
        return false;
    }

    public int getTutorialStep()
    {
        return saveData.getTutorialStep().getValue();
    }

    public void setTutorialStep(int step)
    {
        saveData.getTutorialStep().setValue(step).save();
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
    }

    public void addCoins(int amount)
    {
        saveData.getCoins().addValue(amount).save();
    }

    /**
     * Takes the amount only when the player has it.
     */
    public boolean spendCash(int amount)
    {
        if (amount > getCash())
        {
            return false;
        }
        addCash(-amount);
        return true;
    }

    public boolean spendCoins(int amount)
    {
        if (amount > getCoins())
        {
            return false;
        }
        addCoins(-amount);
        return true;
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
