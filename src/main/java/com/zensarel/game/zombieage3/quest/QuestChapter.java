/*
 * Bundles one chapter's goal info with the quests it contains.
 */
package com.zensarel.game.zombieage3.quest;

import com.badlogic.gdx.utils.Array;

public class QuestChapter
{
	public GoalSet info;
	public Array<BaseQuest> quests = new Array<BaseQuest>();
}
