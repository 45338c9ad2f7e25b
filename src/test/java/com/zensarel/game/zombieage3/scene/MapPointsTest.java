/*
 * Checks, under Robolectric with native graphics, that the MapScene's MissionPoints lie inside the
 * camera together with their Text children, and which labels the map shows at rank 0 and rank 3.
 * The test drives the GameData and GameProgress singletons directly, so the order of calls
 * matters. The tutorial is set to done before the map is shown, and ranks are added and a run is
 * played before the labels are checked. The helper gathers every MissionPoint and its texts, fails
 * on any box that crosses the camera edge, and returns the point count so the first pass can check
 * it.
 */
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
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.datasaver.TutorialProgress;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapPointsTest
{
    /**
     * The map's mission, survival and racing points, after the tutorial, each inside the camera with its label; at
     * rank 0 the race's point asks for no rank, as its mission screen plays it; at rank 3 survival shows its name,
     * and its wait after a play.
     */
    @Test
    public void everyMapPointLiesInsideTheCameraWithItsLabelAndTheRaceIsPlayableAtRankZero() throws Exception
    {
        // Play.start is given the main Looper's Handler.post as the way to schedule work, so what
        // it posts runs as the main thread idles.
        Play.start(new Handler(Looper.getMainLooper())::post);
        // The done step must be set before scene 17 is shown, so the layout checked is the one
        // after the tutorial.
        GameData.getInstance().getTutorialProgress().setStepState(TutorialProgress.DONE_STEP, false);
        SceneManager.showScene(17);
        Play.idle(6);
        // Five mission points are expected at rank 0; the helper also fails if any point or any of
        // its texts leaves the camera.
        assertEquals(5, assertPointsLieInsideTheCamera());

        // Any child scene opened over the map on entry is cleared, so the race button can be found
        // and tapped.
        SceneManager.getScene(MapScene.class).clearChildScene();
        UiButton race = Play.button("mission_racing.png");
        assertFalse(Play.texts(race).toString().contains("rank"));
        Play.tap(race);
        // The tap must put scene 63 on top, and that scene must offer the play button.
        assertEquals(63, Play.top().getSceneId());
        assertNotNull(Play.button("b_play.png"));

        SceneManager.getScene(MapScene.class).clearChildScene();
        // Three addLevel calls take the rank from 0 to 3.
        for (int rank = 0; rank < 3; rank++)
        {
            GameData.getInstance().addLevel();
        }
        // A run is played with mission -1 selected, so the first pass of the loop finds the wait
        // label Next in.
        GameProgress.getInstance().selectMission(-1);
        GameProgress.getInstance().playRun();
        for (String label : new String[] { "Next in", "Survival" })
        {
            SceneManager.showScene(17);
            Play.idle(1);
            SceneManager.getScene(MapScene.class).clearChildScene();
            assertTrue(Play.shows(label));
            assertPointsLieInsideTheCamera();
            // Stopping the survival counter at the end of the first pass is what lets the second
            // pass show Survival instead of the wait.
            GameData.getInstance().getCountDowns().getSurvivalCounter().stop();
        }
    }

    private static int assertPointsLieInsideTheCamera()
    {
        List<MapScene.MissionPoint> points = Play.find(SceneManager.getScene(MapScene.class), MapScene.MissionPoint.class);
        for (MapScene.MissionPoint point : points)
        {
            // Copying Play.find's result into a new list lets the point itself be added without
            // changing that result.
            List<IEntity> parts = new ArrayList<IEntity>(Play.find(point, Text.class));
            parts.add(point);
            for (IEntity part : parts)
            {
                // The local origin and the far corner, converted to scene coordinates, span the
                // part's box; with no scaling, a 100 by 40 text at scene (20, 30) spans to (120,
                // 70), which must stay within CAMERA_WIDTH and CAMERA_HEIGHT.
                float[] from = part.convertLocalToSceneCoordinates(0, 0);
                float[] to = part.convertLocalToSceneCoordinates(part.getWidth(), part.getHeight());
                assertTrue(from[0] >= 0 && from[1] >= 0 && to[0] <= RGame.CAMERA_WIDTH && to[1] <= RGame.CAMERA_HEIGHT);
            }
        }
        return points.size();
    }
}
