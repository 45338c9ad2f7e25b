package com.zensarel.game.zombieage3.data;

import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.zombieage3.utils.OutfitSet;
import com.zensarel.game.zombieage3.utils.TimeCounter;

/**
 * Something the player buys and upgrades (a gun, a hero, a bike). Whether it is owned, its level,
 * the upgrade under way and its skins are saved; its price, unlock rank and top level come from
 * its catalog.
 */
public class BaseWeapon extends DataGroup
{
    private final BooleanData owned = add(new BooleanData(0));
    private final SecureIntData level = add(new SecureIntData(1));
    /**
     * 1 while an upgrade is under way.
     */
    private final SecureIntData upgradeStep = add(new SecureIntData(2));
    private final OutfitSet skins = add(new OutfitSet(3, this));
    /**
     * Whether the player was told it is unlocked.
     */
    private final BooleanData announced = add(new BooleanData(4));
    private static final long SPEED_UP_STEP = 10 * 60 * 1000;

    private final int cost;
    private final int unlockRank;
    private final int maxLevel;

    public BaseWeapon(int id, int cost, int unlockRank, int maxLevel)
    {
        super(id);
        this.cost = cost;
        this.unlockRank = unlockRank;
        this.maxLevel = maxLevel;
    }

    public OutfitSet getSkins()
    {
        return skins;
    }

    public int getItemId()
    {
        return getId();
    }

    public boolean isOwned()
    {
        return owned.isValue();
    }

    public void setOwned()
    {
        owned.setValue(true);
        save();
    }

    /**
     * Reached by the player's rank, so it can be bought.
     */
    public boolean isUnlocked()
    {
        return GameData.getInstance().getLevel() >= unlockRank;
    }

    public int getRequiredRank()
    {
        return unlockRank;
    }

    public int getMaxLevel()
    {
        return maxLevel;
    }

    /**
     * The counter of its upgrade, or null when it never had one.
     */
    public TimeCounter getUpgradeTimer()
    {
        return null;
    }

    /**
     * Cash to finish the upgrade under way at once: one for each ten minutes left started.
     */
    public int getSpeedUpCost()
    {
        TimeCounter timer = getUpgradeTimer();
        return timer == null ? 0 : (int) ((timer.getRemaining() + SPEED_UP_STEP - 1) / SPEED_UP_STEP);
    }

    /**
     * Unlocks of higher ranks are announced first.
     */
    public int getPriority()
    {
        return unlockRank;
    }

    public boolean isAnnounced()
    {
        return announced.isValue();
    }

    public void setAnnounced(boolean value)
    {
        announced.setValue(value);
        save();
    }

    /**
     * Marks its unlock as still to be announced (true) or as announced now (false).
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseWeapon> T setUnlockPending(boolean pending)
    {
        setAnnounced(!pending);
        return (T) this;
    }

    public int getCost()
    {
        return cost;
    }

    public int getLevel()
    {
        return level.getValue();
    }

    public boolean isMaxed()
    {
        return getLevel() >= maxLevel;
    }

    public int getUpgradeStep()
    {
        return upgradeStep.getValue();
    }

    public boolean canUpgrade()
    {
        return isOwned() && !isMaxed() && getUpgradeStep() == 0;
    }

    /**
     * Each level costs half the price more than the one before.
     */
    public int getUpgradePrice()
    {
        return cost * (getLevel() + 2) / 2;
    }

    /**
     * Seconds an upgrade takes: a minute more for each level.
     */
    public int getUpgradeTime()
    {
        return 60 * (getLevel() + 1);
    }

    /**
     * Levels won (the lucky slot), up to the highest level.
     */
    public void addLevel(int levels)
    {
        level.setValue(Math.min(maxLevel, getLevel() + levels));
        save();
    }

    public void completeUpgrade()
    {
        level.addValue(1);
        upgradeStep.setValue(0);
    }
}
