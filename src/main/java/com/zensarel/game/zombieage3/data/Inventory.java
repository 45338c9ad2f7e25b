package com.zensarel.game.zombieage3.data;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.data.item.Item;

/**
 * The player's guns and the three slots they are equipped in (a slot holds a gun id, -1 when
 * empty).
 */
public class Inventory extends DataGroup
{
    public static final int SLOTS = 3;
    /**
     * The gun the player fights with in the endless mode.
     */
    private static final int ENDLESS_GUN = 5;

    private final DataGroup gunGroup = add(new DataGroup(0));
    private final Array<Gun> guns = new Array<Gun>();
    private final SecureIntData[] slots = new SecureIntData[SLOTS];
    /**
     * The boost items equipped, by item id, -1 when empty.
     */
    private final SecureIntData[] boostSlots = new SecureIntData[SLOTS];

    public Inventory(int id)
    {
        super(id);
        for (int i = 0; i < Gun.COUNT; i++)
        {
            guns.add(gunGroup.add(new Gun(i)));
        }
        for (int i = 0; i < SLOTS; i++)
        {
            slots[i] = add(new SecureIntData(1 + i, -1));
            boostSlots[i] = add(new SecureIntData(1 + SLOTS + i, -1));
        }
    }

    /**
     * The gun with this id, or null.
     */
    public Gun getGun(int id)
    {
        return id >= 0 && id < guns.size ? guns.get(id) : null;
    }

    public Gun getEndlessGun()
    {
        return getGun(ENDLESS_GUN);
    }

    public Array<Gun> getGuns()
    {
        return guns;
    }

    /**
     * Puts the gun in the slot; the player owns what is equipped.
     */
    public void setSlot(int gunId, int slot)
    {
        getGun(gunId).setOwned();
        slots[slot].setValue(gunId);
        save();
    }

    /**
     * Empties the slot.
     */
    public void unequip(int slot)
    {
        slots[slot].setValue(-1);
        save();
    }

    /**
     * The slot that holds the gun, or -1 (with id -1: the first empty slot).
     */
    public int indexOfGun(int gunId)
    {
        for (int i = 0; i < SLOTS; i++)
        {
            if (slots[i].getValue() == gunId)
            {
                return i;
            }
        }
        return -1;
    }

    public int getEquippedCount()
    {
        int count = 0;
        for (int i = 0; i < SLOTS; i++)
        {
            if (slots[i].getValue() >= 0)
            {
                count++;
            }
        }
        return count;
    }

    /**
     * The guns of the shop: all but the tutorial's.
     */
    public Array<Gun> getAllGuns()
    {
        Array<Gun> shown = new Array<Gun>();
        for (Gun gun : guns)
        {
            if (!gun.isHidden())
            {
                shown.add(gun);
            }
        }
        return shown;
    }

    public Gun getFirstGun()
    {
        return getAllGuns().first();
    }

    /**
     * The gun's place in the shop's list.
     */
    public int getSuggestedIndex(int gunId)
    {
        return Math.max(0, getAllGuns().indexOf(getGun(gunId), true));
    }

    /**
     * A gun the player's rank has unlocked and nobody has told the player about, or null.
     */
    public Gun getNewGun()
    {
        for (Gun gun : getAllGuns())
        {
            if (gun.isUnlocked() && !gun.isOwned() && !gun.isAnnounced())
            {
                return gun;
            }
        }
        return null;
    }

    /**
     * How many unlocked guns the player hasn't been told about.
     */
    public int getBadgeCount()
    {
        int count = 0;
        for (Gun gun : getAllGuns())
        {
            if (gun.isUnlocked() && !gun.isOwned() && !gun.isAnnounced())
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Some owned gun can be upgraded with the coins the player has.
     */
    public boolean hasUpgradeReady()
    {
        int coins = GameData.getInstance().getCoins();
        for (Gun gun : guns)
        {
            if (gun.canUpgrade() && gun.getUpgradePrice() <= coins)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The boost items in the three boost slots (null where empty).
     */
    public Item[] getEquippedBoosts()
    {
        Item[] items = new Item[SLOTS];
        for (int i = 0; i < SLOTS; i++)
        {
            items[i] = GameData.getInstance().getItemCatalog().getItem(boostSlots[i].getValue());
        }
        return items;
    }

    /**
     * The boost slot that holds the item, or -1.
     */
    public int getSlotOf(int itemId)
    {
        for (int i = 0; i < SLOTS; i++)
        {
            if (boostSlots[i].getValue() == itemId)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the item in the boost slot (-1 empties it).
     */
    public void equipBoost(int itemId, int slot)
    {
        boostSlots[slot].setValue(itemId);
        save();
    }

    public Gun getEquippedGun(int slot)
    {
        return getGun(slots[slot].getValue());
    }

    public Gun[] getEquippedGuns()
    {
        Gun[] equipped = new Gun[SLOTS];
        for (int i = 0; i < SLOTS; i++)
        {
            equipped[i] = getEquippedGun(i);
        }
        return equipped;
    }

    /**
     * A gun to find in a mission: one the player's rank has reached but the player doesn't own, or
     * null.
     */
    public Gun pickRewardGun()
    {
        Array<Gun> picks = new Array<Gun>();
        for (Gun gun : guns)
        {
            if (gun.isUnlocked() && !gun.isOwned() && !gun.isHidden())
            {
                picks.add(gun);
            }
        }
        return picks.size > 0 ? picks.get(MathUtils.random(picks.size - 1)) : null;
    }
}
