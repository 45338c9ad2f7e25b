package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.TutorialProgress;

import java.time.Duration;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MapPointsTest
{
    @Test
    public void everyMapPointLiesInsideTheCameraInLowRes() throws Exception
    {
        assertEquals(5, pointsInsideTheCamera(false));
    }

    @Test
    public void everyMapPointLiesInsideTheCameraInHd() throws Exception
    {
        assertEquals(5, pointsInsideTheCamera(true));
    }

    /** The map's mission, survival and racing points, after the tutorial, each asserted inside the camera. */
    private static int pointsInsideTheCamera(boolean hd) throws Exception
    {
        RuntimeEnvironment.getApplication().getSharedPreferences("game_ref", Context.MODE_PRIVATE).edit()
                .putBoolean("hd", hd).commit();
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(new Handler(Looper.getMainLooper())::post);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hd, RGame.SCALE_FACTOR > 1);
        GameData.getInstance().getTutorialProgress().setStepState(TutorialProgress.DONE_STEP, false);
        SceneManager.showScene(17);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return count(SceneManager.getScene(MapScene.class));
    }

    private static int count(IEntity entity)
    {
        int points = 0;
        for (int i = 0; i < entity.getChildCount(); i++)
        {
            IEntity child = entity.getChildByIndex(i);
            if (child instanceof MapScene.MissionPoint && child.isVisible())
            {
                float[] from = child.convertLocalToSceneCoordinates(0, 0);
                float[] to = child.convertLocalToSceneCoordinates(child.getWidth(), child.getHeight());
                assertTrue(from[0] >= 0 && from[1] >= 0 && to[0] <= RGame.CAMERA_WIDTH && to[1] <= RGame.CAMERA_HEIGHT);
                points++;
            }
            points += count(child);
        }
        return points;
    }
}
