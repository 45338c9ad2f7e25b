package com.zensarel.game.zombieage3.map;

import android.graphics.PointF;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;

/**
 * Places on the world map, in the map layer's coordinates (its top-left corner is 0, 0): the
 * mission spots (a mission slot's location is a 1-based index into points), the survival spot,
 * and where the survival and racing missions are started from.
 */
public class MapPoints {
    public static final Array<PointF> points = new Array<PointF>();

    public static final PointF survival = at(900, 225);

    public static final PointF survivalSpawn = new PointF(survival.x, survival.y);

    static {
        points.add(at(140, 400));
        points.add(at(180, 220));
        points.add(at(380, 410));
        points.add(at(430, 230));
        points.add(at(800, 600));
        points.add(at(650, 215));
        points.add(at(1000, 420));
    }

    private static PointF at(float x, float y) {
        return new PointF(x * RGame.SCALE_FACTOR, y * RGame.SCALE_FACTOR);
    }

    /**
     * The spot of a 1-based location, where the racing mission starts from.
     */
    public static PointF getRacingSpawn(int location) {
        PointF point = points.get(location - 1);
        return new PointF(point.x, point.y);
    }
}
