package com.zensarel.game.fw.quest;

/**
 * What a quest gives when it is done.
 */
public interface IQuestReward
{
}
