/*
 * Quest with id 40 and type key "QuestCollectXRedToken"; it keeps the base progress handling and
 * only supplies a name built from the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestCollectRedToken extends BaseQuest
{
	public QuestCollectRedToken()
	{
		super(40);
	}

	@Override
	public String getType()
	{
		return "QuestCollectXRedToken";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_collect_x_red_token, TimeUtils.formatNumber(getTarget()));
	}
}
