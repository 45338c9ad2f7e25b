package com.zensarel.game.zombieage3.data;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.utils.TimeCounter;

/**
 * A hero the player recruits and trains. Hero ids run from 0 to 35; a hero's id gives its price
 * and the rank that unlocks it.
 */
public class Building extends BaseWeapon
{
    public static final int COUNT = 36;
    private static final int MAX_LEVEL = 10;
    private static final int SKILLS = 3;

    public Building(int id)
    {
        super(id, 1000 * (id + 1), id / 3, MAX_LEVEL);
    }

    @Override
    public TimeCounter getUpgradeTimer()
    {
        return GameData.getInstance().getCountDowns().getItemCounter(this);
    }

    public String getName()
    {
        return "Hero " + (getId() + 1);
    }

    /**
     * The hero's avatar region, mc1_avatar.png for hero 0.
     */
    public String getIconName()
    {
        return "mc" + (getId() + 1) + "_avatar.png";
    }

    public int getArmorAt(int level)
    {
        return (20 + 2 * getId()) * (10 + level) / 10;
    }

    public int getDamageAt(int level)
    {
        return (10 + 2 * getId()) * (10 + level) / 10;
    }

    /**
     * The hero's three skills.
     */
    public Array<SkillData> getSkills()
    {
        Array<SkillData> skills = new Array<SkillData>();
        for (int i = 0; i < SKILLS; i++)
        {
            skills.add(new SkillData(this, i));
        }
        return skills;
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
