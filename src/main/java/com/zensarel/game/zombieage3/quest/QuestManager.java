package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.data.fun.DataGroup;

/**
 * The player's quests that last beyond a day: the rank quests.
 */
public class QuestManager extends DataGroup
{
    private final LevelQuest levelQuest = add(new LevelQuest(0));

    public QuestManager(int id)
    {
        super(id);
    }

    public LevelQuest getLevelQuest()
    {
        return levelQuest;
    }
}
