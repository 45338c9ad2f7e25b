package com.zensarel.game.zombieage3.data;

import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.utils.ProgressTimer;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;

/**
 * The bank: the cash packs sold in the store, cheapest first, the bank's sale and the combo packs'
 * refresh countdown. Larger packs add a bonus over the base rate of 50 cash a dollar. What was
 * bought is saved.
 */
public class PackCatalog extends DataGroup
{
    // sku number, price, cash, bonus percent
    private static final float[][] PACKS = { { 1, 1.99f, 100, 0 }, { 2, 4.99f, 270, 8 }, { 3, 9.99f, 560, 12 },
            { 4, 19.99f, 1200, 20 }, { 5, 49.99f, 3250, 30 }, { 6, 99.99f, 7000, 40 } };

    private final DataGroup packs = add(new DataGroup(1));
    private final ProgressTimer sale = add(new ProgressTimer(2));
    private final TimeCounter comboTimer = add(new TimeCounter(3));

    public PackCatalog(int id)
    {
        super(id);
        for (int i = 0; i < PACKS.length; i++)
        {
            int n = (int) PACKS[i][0];
            boolean best = i == PACKS.length - 1;
            packs.add(new UpdatePack(n, "Cash Pack " + n, "com.zensarel.game.zombie3hd.cash" + n, "cash_" + n + ".png",
                    "cash_" + n + ".png", PACKS[i][1], best ? RES.pack_best_value : "",
                    GoalSet.create(0).addGoal1((int) PACKS[i][2]), n).setBonus((int) PACKS[i][3], best, i == 2));
        }
    }

    /**
     * The packs, as UpdatePack items in price order.
     */
    public DataGroup getPacks()
    {
        return packs;
    }

    /**
     * A bought pack whose cash the player wasn't shown yet, or null.
     */
    public UpdatePack takeUpdatePack()
    {
        for (int i = 0; i < packs.size(); i++)
        {
            UpdatePack pack = (UpdatePack) packs.getAt(i);
            if (pack.isPending())
            {
                return pack;
            }
        }
        return null;
    }

    /**
     * The bank's sale: while it runs, every pack is on sale.
     */
    public ProgressTimer getSale()
    {
        return sale;
    }

    /**
     * Counts down to the next change of the combo packs offered.
     */
    public TimeCounter getComboTimer()
    {
        return comboTimer;
    }
}
