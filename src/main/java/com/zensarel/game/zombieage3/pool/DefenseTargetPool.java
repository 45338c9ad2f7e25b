/*
 * One shared list of defense targets, made when the class loads; callers read and change it
 * through getTargets.
 */
package com.zensarel.game.zombieage3.pool;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.actor.DefenseTarget;

/**
 * The objects the player defends in the mission being played.
 */
public class DefenseTargetPool
{
    private static final DefenseTargetPool instance = new DefenseTargetPool();

    private final Array<DefenseTarget> targets = new Array<DefenseTarget>();

    public static DefenseTargetPool getInstance()
    {
        return instance;
    }

    /**
     * Returns the live array, not a copy, so a change by any caller is seen by all others.
     */
    public Array<DefenseTarget> getTargets()
    {
        return targets;
    }
}
