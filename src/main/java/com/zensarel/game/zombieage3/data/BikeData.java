package com.zensarel.game.zombieage3.data;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.zombieage3.quest.QuestReward;

/**
 * The player's bikes.
 */
public class BikeData extends DataGroup
{
    private final Array<Bike> bikes = new Array<Bike>();
    /**
     * The bike the hire screen offers the player, or null.
     */
    public Bike promotedBike;

    public BikeData(int id)
    {
        super(id);
        for (int i = 0; i < Bike.COUNT; i++)
        {
            bikes.add(add(new Bike(i)));
        }
    }

    /**
     * The bike with this id, or null.
     */
    public Bike findBike(int id)
    {
        return id >= 0 && id < bikes.size ? bikes.get(id) : null;
    }

    public Array<Bike> getBikes()
    {
        return bikes;
    }

    /**
     * The bike a bike pack gives, or null when the pack gives none.
     */
    public Bike getBikeForCombo(ComboPack pack)
    {
        QuestReward first = pack.getGoals().getGoal(0);
        return first.getType() == 6 ? findBike(first.getId2()) : null;
    }

    /**
     * The best bike the player owns, or null.
     */
    public Bike getSelectedBike()
    {
        for (int i = bikes.size - 1; i >= 0; i--)
        {
            if (bikes.get(i).isOwned())
            {
                return bikes.get(i);
            }
        }
        return null;
    }
}
