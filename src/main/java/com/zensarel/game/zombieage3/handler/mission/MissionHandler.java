package com.zensarel.game.zombieage3.handler.mission;

import com.zensarel.game.zombieage3.actor.DefenseTarget;
import com.zensarel.game.zombieage3.actor.Survivor;
import com.zensarel.game.zombieage3.handler.BaseMission;
import com.zensarel.game.zombieage3.pool.DefenseTargetPool;

/**
 * A mission on foot: zombies come from the right and make for the left bound, where the citizen
 * to protect (if the mission has one) stands among the objects to defend.
 */
public class MissionHandler extends BaseMission
{
	/**
	 * The x zombies walk toward: the left end of the road.
	 */
	public static float leftBound;

	public MissionHandler(int id)
	{
		super(id);
	}

	@Override
	public void onReset()
	{
		super.onReset();
		leftBound = road.getMinX();
	}

	public Survivor getSurvivor()
	{
		for (DefenseTarget target : DefenseTargetPool.getInstance().getTargets())
		{
			if (target instanceof Survivor)
			{
				return (Survivor) target;
			}
		}
		return null;
	}
}
