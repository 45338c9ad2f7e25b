package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

public class QuestRideBike extends BaseQuest
{
	public QuestRideBike()
	{
		super(44);
	}

	@Override
	public String getType()
	{
		return "QuestRideBikeXm";
	}

	@Override
	public String getName()
	{
		return TextUtils.format(RES.quest_ride_bike_x_meter, TimeUtils.formatNumber(getTarget()));
	}

	@Override
	public boolean addProgress(int realAmount)
	{
		// For kind 0 the argument is the distance of one ride, and progress keeps only the best
		// ride. With a best of 300, a ride of 250 is ignored and a ride of 400 makes progress 400.
		if (getKind() == 0)
		{
			if (realAmount > progress.getValue())
			{
				progress.setValue(0);
				return super.addProgress(realAmount);
			}
			return false;
		}

		return super.addProgress(realAmount);
	}

	@Override
	public String getDescription()
	{
		// The description shows the target in km, while the name shows it in meters.
		return TextUtils.format(RES.quest_ride_bike_x_km, TextUtils.formatDistance(getTarget()));
	}
}
