package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GamepadMenuTest
{
    private MainActivity game;

    private GarageScene mission;

    @Before
    public void launch() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        mission = SceneManager.getScene(GarageScene.class);
    }

    private void press(int... pKeys)
    {
        for (int key : pKeys)
        {
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private int top()
    {
        BaseScene scene = mission;
        while (scene.hasChildScene())
        {
            scene = (BaseScene) scene.getChildScene();
        }
        return scene.getSceneId();
    }

    @Test
    public void bClosesThePauseMenuAsBackDoes()
    {
        press(KeyEvent.KEYCODE_BUTTON_B);
        assertEquals(14, top());
        press(KeyEvent.KEYCODE_BUTTON_B);
        assertFalse(mission.hasChildScene());
    }

    @Test
    public void aPopupOpenedWithThePadStartsOnItsButton()
    {
        press(KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_BUTTON_A);
        assertEquals(57, top());
        press(KeyEvent.KEYCODE_BUTTON_A);
        assertEquals(14, top());
    }
}
