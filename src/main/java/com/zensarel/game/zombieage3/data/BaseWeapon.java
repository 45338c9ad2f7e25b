package com.zensarel.game.zombieage3.data;

import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.zombieage3.utils.OutfitSet;
import com.zensarel.game.zombieage3.utils.ProgressTimer;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import com.zensarel.game.zombieage3.utils.TimeUtils;

/**
 * Something the player buys and upgrades (a gun, a hero, a bike). Whether it is owned, its level,
 * the upgrade under way and its skins are saved; its price, unlock rank and top level come from
 * its catalog.
 */
public abstract class BaseWeapon extends DataGroup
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
    private final ProgressTimer offer = add(new ProgressTimer(5));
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

    public abstract String getName();

    /**
     * On sale once the player's rank has reached it.
     */
    public boolean isPurchasable()
    {
        return isUnlocked();
    }

    public String getPriceLabel()
    {
        return TimeUtils.formatNumber(getCost());
    }

    /**
     * Locked to a player of this rank, unless the player owns it already (bought before the rank).
     */
    public boolean isLocked(int rank)
    {
        return !isOwned() && rank < unlockRank;
    }

    /**
     * Its id among the player's own, or -1 while the player doesn't own it.
     */
    public int getOwnerIndex()
    {
        return isOwned() ? getId() : -1;
    }

    /**
     * The index of the skin it wears.
     */
    public int getSkinIndex()
    {
        for (int i = 0; i < skins.size(); i++)
        {
            if (skins.get(i).type == 2)
            {
                return i;
            }
        }
        return 0;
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

    /**
     * Bought or given: owned from level 1 on.
     */
    public void setOwned()
    {
        owned.setValue(true);
        level.setValue(Math.max(1, getLevel()));
        save();
    }

    /**
     * Reached by the player's rank, so it can be bought.
     */
    public boolean isUnlocked()
    {
        return GameData.getInstance().getLevel() >= unlockRank;
    }

    /**
     * Its limited offer.
     */
    public ProgressTimer getOffer()
    {
        return offer;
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

    /**
     * The percent its offer takes off the price while the offer runs (negative), else 0.
     */
    public int getDiscountPercent()
    {
        return offer.isRunning() ? offer.getPercent() : 0;
    }

    /**
     * The price of its next purchase: the next level once owned, else its price less its offer.
     */
    public int getPurchaseCost()
    {
        return isOwned() ? getUpgradePrice() : getCost() * (100 + getDiscountPercent()) / 100;
    }

    public int getLevel()
    {
        return level.getValue();
    }

    public boolean isMaxed()
    {
        return getLevel() >= maxLevel;
    }

    /**
     * A star for every few levels: the stars it can reach, those its level has filled, and those
     * a level fills.
     */
    public int getStarCount()
    {
        return getStarsForLevel(maxLevel);
    }

    public int getStars()
    {
        return getStarsForLevel(getLevel());
    }

    public int getStarsForLevel(int level)
    {
        return level / GameData.getLevelsPerStar();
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
        save();
    }
}
