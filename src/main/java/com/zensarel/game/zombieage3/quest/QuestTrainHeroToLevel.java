/*
 * Quest with id 24 whose progress is the highest level among unlocked Buildings. refresh
 * recomputes it from scratch, and addProgress accepts only a value above the stored one. The name
 * shows the raw target level, not formatted.
 */
package com.zensarel.game.zombieage3.quest;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestTrainHeroToLevel extends BaseQuest
{
	public QuestTrainHeroToLevel()
	{
		super(24);
	}

	@Override
	public String getType()
	{
		return "QuestTrainHeroToLevelX";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_train_hero_to_level, getTarget());
	}

	@Override
	public boolean addProgress(int realAmount)
	{
		// A level at or below the stored one returns false. A higher one replaces it after
		// progress is cleared, so levels are not summed.
		if (realAmount > progress.getValue())
		{
			progress.setValue(0);
			return super.addProgress(realAmount);
		}
		return false;
	}

	@Override
	public void refresh()
	{
		// The scan runs after super.refresh, so its result is what progress holds afterwards.
		super.refresh();

		Array<Building> heroes = Building.getAll();

		// Starts at 0, so progress becomes 0 when no Building is unlocked.
		int max = 0;
		for (int i = 0; i < heroes.size; i++)
		{
			Building hero = heroes.get(i);

			if (hero.isUnlocked())
			{
				if (hero.getLevel() > max)
				{
					max = hero.getLevel();
				}
			}
		}

		progress.setValue(max);
	}

}
