package com.zensarel.game.zombieage3.data.gun;

import com.zensarel.game.zombieage3.data.BaseWeapon;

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

    private final int ammo;

    public Gun(int id)
    {
        super(id, 500 * (id + 1), id / 2, MAX_LEVEL);
        ammo = getMaxAmmo();
    }

    public static String getWeaponName(int id)
    {
        return id < KINDS.length ? KINDS[id] : KINDS[id % KINDS.length] + " Mk" + (id / KINDS.length + 1);
    }

    public String getName()
    {
        return getWeaponName(getId());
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
}
