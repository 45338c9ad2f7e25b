/*
 * Quest with id 38 that leaves progress to the base class and supplies only its type key and a
 * name built from the formatted target.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestDodgeAttack extends BaseQuest
{
	public QuestDodgeAttack()
	{
		super(38);
	}

	@Override
	public String getType()
	{
		return "QuestDodgeAttackXTimes";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_dodge_x_zombie_attack, TimeUtils.formatNumber(getTarget()));
	}
}
