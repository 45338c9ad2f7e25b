package com.zensarel.game.zombieage3.pool;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.sprite.FlameSprite;

/**
 * The flames of burning zombies, made as needed up to MAX and reused once burnt out.
 */
public class FlamePool
{
    public static final int MAX = 40;

    private static final FlamePool instance = new FlamePool();

    private final Array<FlameSprite> flames = new Array<FlameSprite>();

    public static FlamePool getInstance()
    {
        return instance;
    }

    /**
     * A flame that is not burning, or null when all MAX burn.
     */
    public FlameSprite obtainFlame()
    {
        for (FlameSprite flame : flames)
        {
            if (!flame.isActive())
            {
                return flame;
            }
        }
        if (flames.size >= MAX)
        {
            return null;
        }
        FlameSprite flame = new FlameSprite();
        flames.add(flame);
        return flame;
    }
}
