package com.zensarel.game.zombieage3.data;

import com.badlogic.gdx.utils.Array;

/**
 * A hero the player recruits and trains. Hero ids run from 0 to 35; a hero's id gives its price
 * and the rank that unlocks it.
 */
public class Building extends BaseWeapon
{
    public static final int COUNT = 36;
    private static final int MAX_LEVEL = 10;

    public Building(int id)
    {
        super(id, 1000 * (id + 1), id / 3, MAX_LEVEL);
    }

    public static Building getById(int id)
    {
        return GameData.getInstance().getBuildings().getBuilding(id);
    }

    public static Array<Building> getAll()
    {
        return GameData.getInstance().getBuildings().getAll();
    }
}
