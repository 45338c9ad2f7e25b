package com.zensarel.game.zombieage3.datasaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.utils.DataStore;
import com.zensarel.game.zombieage3.quest.BaseQuest;
import com.zensarel.game.zombieage3.quest.QuestKillZombies;
import com.zensarel.game.zombieage3.utils.RewardTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestGroupTest
{
    /** A daily quest slot saved under its own root, as the game keeps it. */
    private static class Slot
    {
        final QuestGroup group = new QuestGroup(1);
        final DataGroup root = new DataGroup(0)
        {
            {
                setStore(new DataStore(RuntimeEnvironment.getApplication(), "quests"));
                setKey("q");
                add(group);
                load();
            }
        };

        BaseQuest quest()
        {
            QuestKillZombies quest = new QuestKillZombies();
            quest.setTarget(5);
            return group.buildQuest(Array.with(RewardTable.create(quest, new int[] { 100 })));
        }
    }

    @Test
    public void questProgressAndClaimSurviveARestart()
    {
        Slot first = new Slot();
        BaseQuest quest = first.quest();
        quest.addProgress(-1);
        quest.addProgress(-1);
        first.root.save();

        Slot second = new Slot();
        BaseQuest restarted = second.quest();
        assertEquals(2, restarted.getProgress());
        assertFalse(restarted.isFinished());
        restarted.addProgress(-1);
        restarted.addProgress(-1);
        assertTrue(restarted.addProgress(-1));
        second.root.save();

        Slot third = new Slot();
        assertTrue(third.quest().isFinished());
        third.group.markClaimed();
        assertTrue(new Slot().group.isClaimed());
    }
}
