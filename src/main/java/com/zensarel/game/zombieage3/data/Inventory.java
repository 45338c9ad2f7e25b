package com.zensarel.game.zombieage3.data;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.zombieage3.data.gun.Gun;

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
