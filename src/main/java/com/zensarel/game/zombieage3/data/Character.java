package com.zensarel.game.zombieage3.data;

import com.zensarel.game.fw.data.fun.DataItem;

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
