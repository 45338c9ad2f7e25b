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

    /**
     * A hero the player's rank has unlocked and nobody has told the player about, or null.
     */
    public Building getNewBuilding()
    {
        for (Building hero : buildings)
        {
            if (hero.isUnlocked() && !hero.isOwned() && !hero.isAnnounced())
            {
                return hero;
            }
        }
        return null;
    }

    /**
     * How many unlocked heroes the player hasn't been told about.
     */
    public int getBadgeCount()
    {
        int count = 0;
        for (Building hero : buildings)
        {
            if (hero.isUnlocked() && !hero.isOwned() && !hero.isAnnounced())
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Some owned hero can be trained with the coins the player has.
     */
    public boolean hasUpgradeReady()
    {
        int coins = GameData.getInstance().getCoins();
        for (Building hero : buildings)
        {
            if (hero.canUpgrade() && hero.getUpgradePrice() <= coins)
            {
                return true;
            }
        }
        return false;
    }

    public Array<Building> getAll()
    {
        return buildings;
    }
}
