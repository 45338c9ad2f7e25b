package com.zensarel.game.zombieage3.map;

import android.graphics.PointF;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;

/**
 * Places on the world map, in the map layer's coordinates (its top-left corner is 0, 0; the map
 * is 800 x 480 units, scaled like the textures): the mission spots (a mission slot's location is
 * a 1-based index into points), the survival spot, and where the survival and racing missions are
 * started from.
 */
public class MapPoints {
    public static final Array<PointF> points = new Array<PointF>();

    public static final PointF survival = at(620, 310);

    public static final PointF survivalSpawn = new PointF(survival.x, survival.y);

    static {
        points.add(at(300, 420));
        points.add(at(450, 200));
        points.add(at(470, 380));
        points.add(at(600, 150));
        points.add(at(700, 330));
        points.add(at(560, 290));
        points.add(at(700, 250));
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
