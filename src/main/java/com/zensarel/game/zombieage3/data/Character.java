package com.zensarel.game.zombieage3.data;

import com.zensarel.game.fw.data.fun.DataItem;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import com.zensarel.game.zombieage3.utils.TimeCounterManager;

import org.json.JSONObject;

/**
 * A friend's character as the server sends it: a JSON object with the friend's progress, kept with
 * the friend's Facebook id and name.
 */
public class Character extends DataItem
{
    private final String facebookId;
    private String name = "";
    private JSONObject data = new JSONObject();
    private boolean outdated;
    private static final long SPEED_UP_STEP = 10 * 60 * 1000;

    public Character(int id, String facebookId)
    {
        super(id);
        this.facebookId = facebookId;
    }

    public static boolean isValidData(String data)
    {
        try
        {
            new JSONObject(data);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public void loadData(String data, String name)
    {
        parseValue(name + "\n" + data);
        dirty = true;
    }

    public String getFacebookId()
    {
        return facebookId;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The length in seconds of the event the friend takes part in.
     */
    public int getEventDuration()
    {
        return data.optInt("eventDuration");
    }

    /**
     * The friend's hero level, rank, gun id and picture address, from the friend's data.
     */
    public int getLevel()
    {
        return data.optInt("level", 1);
    }

    public int getRank()
    {
        return data.optInt("rank", 1);
    }

    public int getGunId()
    {
        return data.optInt("gun");
    }

    public String getAvatarName()
    {
        return data.optString("avatar");
    }

    /**
     * The countdown until the friend can help again: its event counter, started with the event's
     * duration on first use.
     */
    public TimeCounter getTimer()
    {
        TimeCounterManager timers = GameData.getInstance().getCountDowns();
        timers.ensureEventCounter(this);
        return timers.getEventCounter(this);
    }

    public long getBoostTime()
    {
        return getTimer().getRemaining();
    }

    public boolean isBoosting()
    {
        return getTimer().isRunning();
    }

    public void clearBoost()
    {
        getTimer().finish();
    }

    /**
     * Coins to end the wait at once: one for each ten minutes left started, as a weapon's speed-up.
     */
    public int getSpeedupCost()
    {
        return (int) ((getBoostTime() + SPEED_UP_STEP - 1) / SPEED_UP_STEP);
    }

    public void setOutdated(boolean outdated)
    {
        this.outdated = outdated;
    }

    @Override
    protected void parseValue(String raw)
    {
        int cut = raw.indexOf('\n');
        name = raw.substring(0, cut);
        try
        {
            data = new JSONObject(raw.substring(cut + 1));
        }
        catch (Exception e)
        {
            data = new JSONObject();
        }
    }

    @Override
    protected String toValueString()
    {
        return name + "\n" + data;
    }
}
