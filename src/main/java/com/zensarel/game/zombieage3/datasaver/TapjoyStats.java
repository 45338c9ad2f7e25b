package com.zensarel.game.zombieage3.datasaver;

import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.zombieage3.data.GameData;

/**
 * The cash the offer wall credited to the player and how much of it the player has collected.
 */
public class TapjoyStats extends DataGroup {

    private final SecureIntData earned = add(new SecureIntData(0));
    private final SecureIntData collected = add(new SecureIntData(1));

    public TapjoyStats(int id) {
        super(id);
    }

    /**
     * Gives the player the credited cash not collected yet and answers how much it was.
     */
    public int collectCashes() {
        int cash = earned.getValue() - collected.getValue();
        if (cash > 0) {
            collected.setValue(earned.getValue());
            GameData.getInstance().addCash(cash);
            save();
        }
        return cash;
    }
}
