package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.TutorialProgress;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapPointsTest
{
    /**
     * The map's mission, survival and racing points, after the tutorial, each inside the camera; at rank 0 the
     * race's point asks for no rank, as its mission screen plays it.
     */
    @Test
    public void everyMapPointLiesInsideTheCameraAndTheRaceIsPlayableAtRankZero() throws Exception
    {
        Play.start(new Handler(Looper.getMainLooper())::post);
        GameData.getInstance().getTutorialProgress().setStepState(TutorialProgress.DONE_STEP, false);
        SceneManager.showScene(17);
        Play.idle(6);
        List<MapScene.MissionPoint> points = Play.find(SceneManager.getScene(MapScene.class), MapScene.MissionPoint.class);
        for (MapScene.MissionPoint point : points)
        {
            float[] from = point.convertLocalToSceneCoordinates(0, 0);
            float[] to = point.convertLocalToSceneCoordinates(point.getWidth(), point.getHeight());
            assertTrue(from[0] >= 0 && from[1] >= 0 && to[0] <= RGame.CAMERA_WIDTH && to[1] <= RGame.CAMERA_HEIGHT);
        }
        assertEquals(5, points.size());

        SceneManager.getScene(MapScene.class).clearChildScene();
        UiButton race = Play.button("mission_racing.png");
        assertFalse(Play.texts(race).toString().contains("rank"));
        Play.tap(race);
        assertEquals(63, Play.top().getSceneId());
        assertNotNull(Play.button("b_play.png"));
    }
}
