package com.zensarel.game.zombieage3.reward;

import com.zensarel.game.fw.utils.IntCipher;

import reward.RewardLogic;

/**
 * The weight tables of the random rewards, set at the start. Chances are cumulative weights.
 */
public class RewardCatalog
{

    private static IntCipher[] table(int... values)
    {
        IntCipher[] t = new IntCipher[values.length];
        for (int i = 0; i < values.length; i++)
        {
            t[i] = new IntCipher();
            t[i].set(values[i]);
        }
        return t;
    }

    public static void init()
    {
        // coin rewards: out of 100, the multiplier of the level's coin value
        RewardLogic.coinChances = table(50, 80, 95, 100);
        RewardLogic.coinValues = table(1, 2, 3, 5);
        // gem rewards of videos: out of 100, the gems given
        RewardLogic.videoChances = table(60, 90, 100);
        RewardLogic.videoValues = table(1, 2, 3);
        // videos, out of 1000: cash up to the first, gems up to the second, else a bonus
        RewardLogic.videoRewardChances = table(600, 900);
    }
}
