package com.zensarel.game.zombieage3.reward;

import com.zensarel.game.zombieage3.quest.QuestReward;

/**
 * Rewards that wait for a rewarded ad to end.
 */
public class AdReward
{

    /**
     * The reward to give when the ad under way is watched to the end, and what asked for it: 0 the
     * coin popup, 1 a plain watched ad, 2 the bonus screen, 3 the co-op screen.
     */
    public static class Pending
    {
        public static QuestReward reward;
        public static int type;

        public static void clear()
        {
            reward = null;
            type = 0;
        }
    }
}
