package com.zensarel.game.fw.quest;

/**
 * One stage of a chain of quests: its place in the chain, its title and the reward (G) for
 * finishing it.
 */
public class QuestState<E, G extends IQuestReward>
{
    private final int index;
    private final String title;
    private final G goalSet;

    public QuestState(int index, String title, G goalSet)
    {
        this.index = index;
        this.title = title;
        this.goalSet = goalSet;
    }

    public int getIndex()
    {
        return index;
    }

    public String getTitle()
    {
        return title;
    }

    public G getGoalSet()
    {
        return goalSet;
    }
}
