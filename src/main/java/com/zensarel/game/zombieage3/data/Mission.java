package com.zensarel.game.zombieage3.data;

import android.graphics.PointF;

import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;

/**
 * A mission the player takes from the map: its kind (type), its number in its group (index), how
 * many zombies it asks for (target) and how hard it is. While chosen it holds the map location and
 * the spawn point it is played from. Types 4, 5, 12 and 105 are bike races (target metres), type
 * 10 is survival (target seconds) and the others ask for target kills.
 */
public class Mission
{
    public static final int SURVIVAL = 10;

    private final int id;
    private final int type;
    private final int index;
    private final String name;
    private int target;
    private int location;
    private PointF spawn;
    private int metre;
    private long bestMetre = -1;

    public Mission(int id, int type, int index, String name, int target)
    {
        this.id = id;
        this.type = type;
        this.index = index;
        this.name = name;
        this.target = target;
    }

    public static boolean isRacingType(int type)
    {
        return type == 4 || type == 5 || type == 12 || type == 105;
    }

    public int getId()
    {
        return id;
    }

    public int getType()
    {
        return type;
    }

    public int getIndex()
    {
        return index;
    }

    public String getName()
    {
        return name;
    }

    public String getTitle()
    {
        return index > 0 ? TextUtils.format(RES.mission_header_form, index, name) : name;
    }

    public String getDescription()
    {
        if (type == SURVIVAL)
        {
            return TextUtils.format(RES.quest_survive_x_times2, TimeUtils.formatTime(target * 1000L));
        }
        return TextUtils.format(isRacingType(type) ? RES.quest_ride_bike_x_meter : RES.quest_kill_zombies, target);
    }

    /**
     * Whether a run with these kills and seconds, or a race that has ridden its metres, has done
     * what the mission asks.
     */
    public boolean isCompleted(int kills, float seconds)
    {
        return isRacingType(type) ? metre >= target : type == SURVIVAL ? seconds >= target : kills >= target;
    }

    /**
     * The coins it pays.
     */
    public String getReward()
    {
        return String.valueOf(10 * target);
    }

    /**
     * 1 to 8: the higher, the harder.
     */
    public int getDifficulty()
    {
        return Math.min(8, 1 + target / 20);
    }

    public int getStars()
    {
        return (getDifficulty() + 1) / 2;
    }

    public String getIconName()
    {
        return isRacingType(type) ? "mission_racing.png" : type == SURVIVAL ? "mission_survival.png" : "mission_time_attack.png";
    }

    public int getTarget()
    {
        return target;
    }

    public void setTarget(int target)
    {
        this.target = target;
    }

    /**
     * The metres ridden in the last race of this mission, and the most in one race (-1 before any).
     */
    public int getMetre()
    {
        return metre;
    }

    public long getBestMetre()
    {
        return bestMetre;
    }

    public void setMetre(int metre)
    {
        this.metre = metre;
        bestMetre = Math.max(bestMetre, metre);
    }

    public void setLocation(int location)
    {
        this.location = location;
    }

    public void setSpawn(PointF spawn)
    {
        this.spawn = spawn;
    }
}
