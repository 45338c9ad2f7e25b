/*
 * Pairs a quest with a table of rewards that is picked by level in bands of five.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.quest.BaseQuest;

public class RewardTable {
    private BaseQuest quest;
    int[] rewards;

    private RewardTable() {

    }

    public static RewardTable create(BaseQuest quest, int[] rewards) {
        RewardTable rewardTable = new RewardTable();
        rewardTable.init(quest, rewards);

        return rewardTable;
    }

    private void init(BaseQuest quest, int[] rewards) {
        this.quest = quest;
        this.rewards = rewards;
    }

    public BaseQuest getQuest() {
        return quest;
    }

    /**
     * Levels 1–5 use index 0 and levels 6–10 index 1 (10/5 is 2, a multiple of five, so 1). Level
     * 0 clamps to 0, levels past the table use the last entry, and an empty table throws.
     */
    public int getReward(int pLevel) {
        int index = pLevel / 5;
        boolean isMultiples_5 = (pLevel % 5) == 0;

        if (isMultiples_5) {
            index -= 1;
            index = Math.max(0, index);
        }

        if (index < rewards.length) {
            return rewards[index];
        }

        return rewards[rewards.length - 1];
    }

    public int[] getRewards() {
        return rewards;
    }
}
