package com.zensarel.game.zombieage3.quest;

/**
 * The data of the game events a quest counts.
 */
public class QuestEventData
{
}
