package com.zensarel.game.zombieage3.data;

import com.zensarel.game.fw.data.fun.DataItem;

/**
 * A skin of a gun or hero (its owner). type 1: owned, 2: worn, 3: locked, bought with cash or
 * unlocked by watching videos once the owner has the required level. The type and the videos
 * watched are saved as "type,watched".
 */
public class SkinData extends DataItem
{
    public final BaseWeapon owner;
    public final int index;
    public final int id;
    public final int price;
    public final int requiredLevel;
    public final int requiredVideos;
    public final boolean available = true;
    public int type;
    public int watchedVideos;

    public SkinData(BaseWeapon owner, int index, int type, int price, int requiredLevel, int requiredVideos)
    {
        super(index);
        this.owner = owner;
        this.index = index;
        this.id = index + 1;
        this.type = type;
        this.price = price;
        this.requiredLevel = requiredLevel;
        this.requiredVideos = requiredVideos;
    }

    @Override
    protected void parseValue(String raw)
    {
        String[] parts = raw.split(",");
        type = Integer.parseInt(parts[0]);
        watchedVideos = Integer.parseInt(parts[1]);
    }

    @Override
    protected String toValueString()
    {
        return type + "," + watchedVideos;
    }
}
