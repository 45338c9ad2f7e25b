package com.zensarel.game.zombieage3.pool;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.sprite.Obstacle;

import org.andengine.entity.IEntity;

/**
 * The obstacles of a mission on their layer. A ride places them in batches ahead of the player:
 * the further the wave, the more obstacles and the tougher they are; those left far behind go.
 */
public class SpawnerPool
{
    private static SpawnerPool instance;

    private final IEntity layer;
    private final Array<Obstacle> obstacles = new Array<Obstacle>();

    private SpawnerPool(IEntity layer)
    {
        this.layer = layer;
    }

    /**
     * Replaces any earlier instance; obstacles are put on layer.
     */
    public static SpawnerPool create(IEntity layer)
    {
        instance = new SpawnerPool(layer);
        return instance;
    }

    public static SpawnerPool getInstance()
    {
        return instance;
    }

    public Array<Obstacle> getObstacles()
    {
        return obstacles;
    }

    /**
     * Places a batch of 1 to 5 obstacles from x on, for wave divider, never filling every lane of
     * a column. Returns the x where the batch ends.
     */
    public float spawnObstacles(int divider, float x)
    {
        for (int i = obstacles.size - 1; i >= 0; i--)
        {
            if (obstacles.get(i).getX() < x - 3 * RGame.CAMERA_WIDTH)
            {
                obstacles.removeIndex(i).detachSelf();
            }
        }
        int count = 1 + Math.min(divider, 20) / 5;
        float gap = 250 * RGame.SCALE_FACTOR;
        for (int i = 0; i < count; i++)
        {
            int lane = MathUtils.random(Obstacle.LANE_Y.length - 1);
            Obstacle obstacle = new Obstacle(i % 3, x + i * gap, Obstacle.LANE_Y[lane], 60 * RGame.SCALE_FACTOR,
                    40 * RGame.SCALE_FACTOR, lane, i, 50 + 10 * divider, 0, true);
            obstacles.add(obstacle);
            layer.attachChild(obstacle);
        }
        return x + count * gap;
    }
}
