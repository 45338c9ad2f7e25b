package com.zensarel.game.zombieage3.data;

import com.zensarel.game.zombieage3.utils.RES;

/**
 * A hero's skill: one of three kinds (armor, damage, reload), learned when the hero is trained to
 * the skill's level; each skill asks one star more than the one before.
 */
public class SkillData
{
    private static final String[] TITLES = { RES.skill_armor, RES.skill_damage, RES.skill_reload };
    private static final String[] INFOS = { RES.skill_armor_info, RES.skill_damage_info, RES.skill_reload_info };

    private final Building hero;
    private final int kind;
    private final int index;

    public SkillData(Building hero, int index)
    {
        this.hero = hero;
        this.index = index;
        kind = (hero.getId() + index) % TITLES.length;
    }

    /**
     * The hero level that teaches it: 3, 6 and 9.
     */
    public int getUnlockRank()
    {
        return 3 * (index + 1);
    }

    public int getRequiredStars()
    {
        return index + 1;
    }

    public boolean isUnlocked()
    {
        return hero.getLevel() >= getUnlockRank();
    }

    public String getTitle()
    {
        return TITLES[kind];
    }

    public String getDescription()
    {
        return INFOS[kind];
    }

    /**
     * The skill's icon regions, learned and not yet learned.
     */
    public String getIconImage()
    {
        return "skill_" + kind + ".png";
    }

    public String getIconDisable()
    {
        return "skill_" + kind + "_off.png";
    }
}
