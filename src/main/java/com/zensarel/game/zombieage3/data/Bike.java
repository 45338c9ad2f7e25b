package com.zensarel.game.zombieage3.data;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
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

    /**
     * How many of it the player has: one once owned.
     */
    public int getQuantity()
    {
        return isOwned() ? 1 : 0;
    }

    /**
     * What a bike beyond the ranks asks besides: metres ridden, a thousand for each of its id.
     */
    public BikeRequirement getRequirement()
    {
        return new BikeRequirement(1, 1000 * getId());
    }

    /**
     * The bike's stats at a level: its armor, its rider's armor, and its acceleration and control
     * (in screen pixels, so they scale with the screen).
     */
    public int getBikeArmorAt(int level)
    {
        return 100 + 20 * getId() + 10 * level;
    }

    public int getHeroArmorAt(int level)
    {
        return 50 + 10 * getId() + 5 * level;
    }

    public float getAccelAt(int level)
    {
        return RGame.SCALE_FACTOR * 2 * (100 + 10 * getId() + 5 * level);
    }

    public float getControlAt(int level)
    {
        return RGame.SCALE_FACTOR * 5 * (10 + 2 * getId() + level);
    }

    public int getBikeArmor()
    {
        return getBikeArmorAt(getLevel());
    }

    public int getHeroArmor()
    {
        return getHeroArmorAt(getLevel());
    }

    public float getAccel()
    {
        return getAccelAt(getLevel());
    }

    public float getControl()
    {
        return getControlAt(getLevel());
    }

    public String getName()
    {
        return NAMES[getId()];
    }

    /**
     * The bike pack that gives this bike, or null when none does.
     */
    public ComboPack getComboPack()
    {
        Array<ComboPack> packs = GameData.getInstance().getSaveData().getComboPacks().getComboPacks();
        for (int i = 0; i < packs.size; i++)
        {
            if (GameData.getInstance().getBikeData().getBikeForCombo(packs.get(i)) == this)
            {
                return packs.get(i);
            }
        }
        return null;
    }

    /**
     * The bike's avatar region, bike1_avatar1.png for bike 0.
     */
    public String getIconName()
    {
        return "bike" + (getId() + 1) + "_avatar1.png";
    }
}
