package com.zensarel.game.zombieage3.utils;

import org.andengine.entity.IEntity;

/**
 * Slides an entity's x towards a target at a steady speed, one update at a time.
 */
public class ScrollTracker
{
    private IEntity target;
    private float targetX;
    private float speed;
    private boolean running;

    public void setTarget(IEntity target)
    {
        this.target = target;
    }

    /**
     * Starts the slide to x at speed units a second and returns the seconds it takes (0 without a
     * target).
     */
    public float scrollTo(float x, float speed)
    {
        if (target == null)
        {
            return 0;
        }
        this.targetX = x;
        this.speed = speed;
        running = true;
        return speed > 0 ? Math.abs(x - target.getX()) / speed : 0;
    }

    public void update(float elapsed)
    {
        if (!running)
        {
            return;
        }
        float x = target.getX();
        float step = speed * elapsed;
        if (speed <= 0 || Math.abs(targetX - x) <= step)
        {
            target.setX(targetX);
            running = false;
        }
        else
        {
            target.setX(x + Math.signum(targetX - x) * step);
        }
    }

    public void stop()
    {
        running = false;
    }
}
