package com.zensarel.game.zombieage3.data;

import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.zombieage3.data.item.Item;

/**
 * The player's boost items, one for each item of the catalog.
 */
public class GameData2 extends DataGroup
{
    public GameData2(int id)
    {
        super(id);
        for (int i = 0; i < ItemCatalog.size(); i++)
        {
            add(new Item(i, ItemCatalog.getType(i), ItemCatalog.getUnitValue(i)));
        }
    }

    public Item getItem(int id)
    {
        return findByIdAs(id, Item.class);
    }
}
