package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.quest.BaseQuest;
import com.zensarel.game.zombieage3.quest.QuestUpgradeWeaponToLevel;

/**
 * Counts the player's upgrades for the goal quests.
 */
public class MissionTracker {

    /**
     * A gun was upgraded: the goal quests of the id count it, an upgrade-to-level quest with the
     * gun's level, the others once.
     */
    public static void onGunUpgraded(int questId, Gun gun) {
        for (BaseQuest quest : GameData.getInstance().getSaveData().getGoalManager().getQuests()) {
            if (quest.getId() == questId) {
                quest.addProgress(quest instanceof QuestUpgradeWeaponToLevel ? gun.getLevel() : 1);
            }
        }
    }
}
