package com.zensarel.game.zombieage3.data;

import com.zensarel.game.zombieage3.utils.TimeCounter;

/**
 * A bike the player rides in racing missions. Bike 0 is the first bike; bikes 1 to 4 come in the
 * bike packs.
 */
public class Bike extends BaseWeapon
{
    public static final int COUNT = 5;
    private static final int MAX_LEVEL = 5;
    private static final String[] NAMES = { "Rider", "Ninja", "Ironhide", "Fiery", "Batblade" };

    public Bike(int id)
    {
        super(id, 2000 * id, 2 * id, MAX_LEVEL);
    }

    @Override
    public TimeCounter getUpgradeTimer()
    {
        return GameData.getInstance().getCountDowns().getBuildingCounter(this);
    }

    public String getName()
    {
        return NAMES[getId()];
    }

    /**
     * The bike's avatar region, bike1_avatar1.png for bike 0.
     */
    public String getIconName()
    {
        return "bike" + (getId() + 1) + "_avatar1.png";
    }
}
