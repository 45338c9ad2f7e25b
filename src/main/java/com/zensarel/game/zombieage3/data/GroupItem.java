package com.zensarel.game.zombieage3.data;

/**
 * An item listed in an item group, knowing the group it was put in.
 */
public class GroupItem
{
    private final int itemId;
    private int groupId;

    public GroupItem(int itemId)
    {
        this.itemId = itemId;
    }

    public int getItemId()
    {
        return itemId;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }
}
