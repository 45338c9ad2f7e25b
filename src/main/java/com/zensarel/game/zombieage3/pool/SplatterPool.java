package com.zensarel.game.zombieage3.pool;

/**
 * Blood on the ground where zombies are hit and die: drips, splatters, a flash of a blast and the
 * wave of a boss dying. Each lies under the actors and fades away.
 */
public class SplatterPool
{
    private static final SplatterPool instance = new SplatterPool();

    public static SplatterPool getInstance()
    {
        return instance;
    }

    public void spawnDrip(float x, float y, float scale, float duration)
    {
        EffectPool.getInstance().play("p_blood_1.png", x, y, 0, scale, scale, duration, false);
    }

    public void spawnSplatter(float x, float y, float scale, float duration)
    {
        EffectPool.getInstance().play("blood6.png", x, y, 0, scale, scale, duration, false);
    }

    public void spawnFlash(float x, float y, float scale)
    {
        EffectPool.getInstance().play("blood6.png", x, y, 0, 0.5f * scale, scale, 0.3f, false);
    }

    public void spawnWave(float x, float y, float scale, float duration)
    {
        EffectPool.getInstance().play("blood6.png", x, y, 0, scale, 3 * scale, duration, false);
    }
}
