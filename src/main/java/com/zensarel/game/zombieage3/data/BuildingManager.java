package com.zensarel.game.zombieage3.data;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.fun.DataGroup;

/**
 * The player's heroes.
 */
public class BuildingManager extends DataGroup
{
    private final Array<Building> buildings = new Array<Building>();

    public BuildingManager(int id)
    {
        super(id);
        for (int i = 0; i < Building.COUNT; i++)
        {
            buildings.add(add(new Building(i)));
        }
    }

    /**
     * The hero with this id, or null.
     */
    public Building getBuilding(int id)
    {
        return id >= 0 && id < buildings.size ? buildings.get(id) : null;
    }

    public Array<Building> getAll()
    {
        return buildings;
    }
}
