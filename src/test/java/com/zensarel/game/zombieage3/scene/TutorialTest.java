package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.TutorialProgress;

import java.time.Duration;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.texturepack.TexturePackTextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest
{
    @Test
    public void theFirstLaunchTutorialRunsToItsEndAndALaterLaunchStartsOnTheMap() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(new Handler(Looper.getMainLooper())::post);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(2);
        GarageScene mission = SceneManager.getScene(GarageScene.class);
        mission.getControls().onKey(KeyEvent.KEYCODE_BUTTON_A, true);
        for (int i = 0; i < 60 && !mission.hasChildScene(); i++)
        {
            idle(1);
        }
        assertEquals(TutorialProgress.MAP_STEP, GameData.getInstance().getTutorialStep());
        idle(3);
        tap("b_cancel.png");
        idle(2);
        touch(RGame.CAMERA_HALF_WIDTH, RGame.CAMERA_HALF_HEIGHT);
        assertEquals(17, SceneManager.getCurrentScene().getSceneId());

        for (String button : new String[] { "mission_time_attack.png", "b_equip.png", "b_train.png", "b_train.png",
                "b_back.png", "b_equip.png", "b_equip.png", "b_plus.png", "b_okay.png", "b_upgrade.png", "b_back.png" })
        {
            tap(button);
        }
        assertTrue(GameData.getInstance().isTutorialDone());
        idle(5);
        tap("mission_time_attack.png");
        assertNotNull(find(SceneManager.getCurrentScene(), "b_play.png", null));
        assertNull(find(SceneManager.getCurrentScene(), "b_equip.png", null));

        Robolectric.buildActivity(MainActivity.class).setup();
        idle(2);
        assertEquals(17, SceneManager.getCurrentScene().getSceneId());
    }

    private static void idle(float seconds)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Taps the middle of the topmost visible, enabled button drawn from that image. */
    private static void tap(String image)
    {
        UiButton button = find(RGame.getContext().getEngine().getScene(), image, null);
        float[] at = button.convertLocalToSceneCoordinates(button.getWidth() / 2, button.getHeight() / 2);
        Camera camera = RGame.getContext().getCamera();
        touch(at[0] - camera.getXMin(), at[1] - camera.getYMin());
    }

    private static void touch(float x, float y)
    {
        for (int action : new int[] { TouchEvent.ACTION_DOWN, TouchEvent.ACTION_UP })
        {
            RGame.getContext().getEngine().onTouchEvent(TouchEvent.obtain(x, y, action, 0, null));
            idle(0.1f);
        }
        idle(1);
    }

    private static UiButton find(IEntity entity, String image, UiButton found)
    {
        for (int i = 0; i < entity.getChildCount(); i++)
        {
            IEntity child = entity.getChildByIndex(i);
            if (child.isVisible() && !(child instanceof Scene))
            {
                if (child instanceof UiButton && ((UiButton) child).isEnabled()
                        && ((UiButton) child).getTextureRegion() instanceof TexturePackTextureRegion
                        && image.equals(((TexturePackTextureRegion) ((UiButton) child).getTextureRegion()).getSource()))
                {
                    found = (UiButton) child;
                }
                found = find(child, image, found);
            }
        }
        return entity instanceof Scene && ((Scene) entity).hasChildScene()
                ? find(((Scene) entity).getChildScene(), image, found) : found;
    }
}
