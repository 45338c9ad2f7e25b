package com.zensarel.game.zombieage3.dataparse;

/**
 * What a limited-time event is about: the quest type it counts (3 kills of a zombie kind, 42 gifts
 * collected) and the kind it asks for.
 */
public class EventInfo
{
    private final int type;
    private final int id;

    public EventInfo(int type, int id)
    {
        this.type = type;
        this.id = id;
    }

    public int getType()
    {
        return type;
    }

    public int getId()
    {
        return id;
    }
}
