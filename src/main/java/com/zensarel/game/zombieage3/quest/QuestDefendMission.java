/*
 * Quest with id 27 that keeps the inherited progress handling and supplies only its type key and a
 * name with the formatted target count.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestDefendMission extends BaseQuest
{
	public QuestDefendMission()
	{
		super(27);
	}

	@Override
	public String getType()
	{
		return "QuestDefendXMission";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_defend_x_mission, TimeUtils.formatNumber(getTarget()));
	}
}
