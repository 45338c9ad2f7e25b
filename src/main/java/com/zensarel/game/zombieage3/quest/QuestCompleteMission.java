/*
 * Quest with id 1 that keeps the inherited progress handling and supplies only its type key and a
 * name holding the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestCompleteMission extends BaseQuest
{
	public QuestCompleteMission()
	{
		super(1);
	}

	@Override
	public String getType()
	{
		return "QuestCompleteXMission";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_complete_missions, TimeUtils.formatNumber(getTarget()));
	}

}
