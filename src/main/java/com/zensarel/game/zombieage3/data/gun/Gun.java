package com.zensarel.game.zombieage3.data.gun;

import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.zombieage3.data.BaseWeapon;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.Inventory;
import com.zensarel.game.zombieage3.quest.BaseQuest;
import com.zensarel.game.zombieage3.quest.QuestUpgradeTimes;
import com.zensarel.game.zombieage3.quest.QuestUpgradeWeaponToLevel;
import com.zensarel.game.zombieage3.utils.TimeCounter;

/**
 * A gun of the player's arsenal. The catalog is 40 guns of 16 kinds: a gun's kind gives its name
 * and sound, and its id its price, unlock rank and magazine. Guns 38 and 39 are the tutorial's,
 * kept out of the shop.
 */
public class Gun extends BaseWeapon
{
    public static final int COUNT = 40;
    private static final int MAX_LEVEL = 10;
    private static final String[] KINDS = { "Glock 18", "SMG", "Shotgun", "Rifle", "Sniper", "Machine Gun",
            "Grenade Launcher", "Flamethrower", "AK-47", "Hammer", "Bazooka", "Laser", "Chainsaw", "Cryo Gun",
            "Gali", "M4A1" };
    private static final int[] SOUNDS = { 1, 2, 3, 4, 5, 6, 7, 8, 20, 21, 24, 25, 26, 27, 36, 39 };

    /**
     * Guns from this id on are paid in cash.
     */
    private static final int FIRST_CASH_GUN = 35;
    private static final int TIER_SIZE = 10;

    private final int ammo;
    private final BooleanData claimable = add(new BooleanData(6));

    public Gun(int id)
    {
        super(id, id >= FIRST_CASH_GUN ? 50 + 10 * (id - FIRST_CASH_GUN) : 500 * (id + 1), id / 2, MAX_LEVEL);
        ammo = getMaxAmmo();
    }

    @Override
    public TimeCounter getUpgradeTimer()
    {
        return GameData.getInstance().getCountDowns().getGunCounter(this);
    }

    /**
     * The time left of the upgrade under way in ms, 0 when none is.
     */
    public long getUpgradeEndTime()
    {
        TimeCounter timer = getUpgradeTimer();
        return timer == null ? 0 : timer.getRemaining();
    }

    /**
     * Ends the wait of the upgrade under way; finishing its counter then completes it.
     */
    public void cancelUpgrade()
    {
        TimeCounter timer = getUpgradeTimer();
        if (timer != null)
        {
            timer.stop();
        }
    }

    /**
     * Cash to buy it before the rank that unlocks it; the tutorial's guns can't be bought.
     */
    public int getUnlockCost()
    {
        return isHidden() ? 0 : Math.max(1, getCost() / 250);
    }

    public boolean isCashPurchase()
    {
        return getId() >= FIRST_CASH_GUN && !isHidden();
    }

    /**
     * The gun waits to be claimed (by a video) before it can be upgraded.
     */
    public boolean isCashUpgrade()
    {
        return claimable.isValue();
    }

    /**
     * false once the video claimed it.
     */
    public void setClaimable(boolean claimable)
    {
        this.claimable.setValue(claimable);
        save();
    }

    public int getDamageAt(int level)
    {
        return (10 + 3 * getId()) * (10 + level) / 10;
    }

    /**
     * Shots a second, times ten.
     */
    public int getFireRateAt(int level)
    {
        return 20 + 5 * (getId() % 5) + level;
    }

    /**
     * Guns come in tiers of ten.
     */
    public int getTierIndex()
    {
        return getId() / TIER_SIZE;
    }

    /**
     * Puts an owned gun in the first empty slot, unless it is equipped already.
     */
    public void equip()
    {
        Inventory inventory = GameData.getInstance().getInventory();
        if (isOwned() && inventory.indexOfGun(getId()) < 0 && inventory.getEquippedCount() < Inventory.SLOTS)
        {
            inventory.setSlot(getId(), inventory.indexOfGun(-1));
        }
    }

    public static String getWeaponName(int id)
    {
        return id < KINDS.length ? KINDS[id] : KINDS[id % KINDS.length] + " Mk" + (id / KINDS.length + 1);
    }

    public String getName()
    {
        return getWeaponName(getId());
    }

    /**
     * The gun's icon region, w1.png for gun 0 (its part in the hero's hands is named the same).
     */
    public String getIconName()
    {
        return "w" + (getId() + 1) + ".png";
    }

    public int getSoundId()
    {
        return SOUNDS[getId() % SOUNDS.length];
    }

    public boolean isHidden()
    {
        return getId() >= 38;
    }

    public int getAmmo()
    {
        return ammo;
    }

    public int getMaxAmmo()
    {
        return 30 + 10 * (getId() % 5);
    }

    /**
     * The goal quest that an upgrade of a gun counts for (upgrade times or upgrade to a level), or
     * null.
     */
    public BaseQuest getMission()
    {
        for (BaseQuest quest : GameData.getInstance().getSaveData().getGoalManager().getQuests())
        {
            if (quest instanceof QuestUpgradeTimes || quest instanceof QuestUpgradeWeaponToLevel)
            {
                return quest;
            }
        }
        return null;
    }
}
