package com.zensarel.game.zombieage3.pool;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;

import org.andengine.entity.primitive.Rectangle;

/**
 * The dots of the radar, one per zombie on it, taken off the radar and kept for reuse.
 */
public class RectanglePool
{
    private static final RectanglePool instance = new RectanglePool();

    private final Pool<Rectangle> dots = new Pool<Rectangle>()
    {
        @Override
        protected Rectangle newObject()
        {
            return new Rectangle(0, 0, 4 * RGame.SCALE_FACTOR, 4 * RGame.SCALE_FACTOR, RGame.vbo);
        }
    };

    public static RectanglePool getInstance()
    {
        return instance;
    }

    public Rectangle obtain()
    {
        return dots.obtain();
    }

    public void release(Rectangle dot)
    {
        dot.detachSelf();
        dots.free(dot);
    }
}
