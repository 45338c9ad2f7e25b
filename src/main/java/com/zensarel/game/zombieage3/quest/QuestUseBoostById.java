/*
 * Narrows the boost counter to a single item kind under id 7, naming it with the catalog item's
 * name followed by the formatted target count.
 */
package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestUseBoostById extends QuestUseBoost
{
	public QuestUseBoostById()
	{
		super(7);
	}

	@Override
	public String getType()
	{
		return "QuestUseBoostById";
	}

	@Override
	public String getName()
	{
		// The item is looked up by the inherited targetKind, so the name follows whatever
		// setTargetKind stored.
		return TextUtils.format(RES.quest_use_boost_by_id, GameData.getInstance().getItemCatalog()
				.getItem(targetKind).getName(), TimeUtils
				.formatNumber(getTarget()));
	}

	/**
	 * Sets the kind the inherited addProgress compares against.
	 */
	public QuestUseBoost setTargetKind(int kind)
	{
		this.targetKind = kind;

		return this;
	}
}
