/*
 * Counts one step per reported boost kind that passes targetKind; -1 lets any kind count. The id
 * constructor lets subclasses reuse this filter under their own quest id.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestUseBoost extends BaseQuest
{
	protected int targetKind = -1;

	public QuestUseBoost()
	{
		super(6);
	}

	public QuestUseBoost(int id)
	{
		super(id);
	}

	@Override
	public String getType()
	{
		return "QuestUseBoost";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_use_boost, TimeUtils.formatNumber(getTarget()));
	}
	
	@Override
	public boolean addProgress(int kind)
	{
		// The argument is only a kind to compare; each accepted report adds exactly 1.
		if (kind == targetKind || targetKind < 0)
		{
			return super.addProgress(1);
		}
		return false;
	}
}
