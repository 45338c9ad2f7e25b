package com.zensarel.game.zombieage3.data;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;

/**
 * A hero the player recruits and trains. Hero ids run from 0 to 31; a hero's id gives its price
 * and the rank that unlocks it.
 */
public class Building extends BaseWeapon
{
    public static final int COUNT = 32;
    private static final int MAX_LEVEL = 10;
    private static final int SKILLS = 3;

    /**
     * Whether the hero's one claim by video was used.
     */
    private final BooleanData claimUsed = add(new BooleanData(6));

    public Building(int id)
    {
        super(id, 1000 * (id + 1), id / 3, MAX_LEVEL);
    }

    /**
     * The player's rank has reached the hero, who is not recruited yet.
     */
    public boolean isUnlockable()
    {
        return isUnlocked() && !isOwned();
    }

    /**
     * The hero may still be claimed by watching a video.
     */
    public boolean isClaimable()
    {
        return !claimUsed.isValue();
    }

    public void setUnlocked(boolean claimable)
    {
        claimUsed.setValue(!claimable);
        save();
    }

    /**
     * The rank the hero comes at, shown under its name.
     */
    public String getSubtitle()
    {
        return TextUtils.format(RES.rank_format, getRequiredRank());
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
