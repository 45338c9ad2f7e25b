package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.UserInfoData;

import java.time.Duration;

import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class OptionsSceneTest
{
    @Test
    public void theSoundSwitchTurnsSoundOffAndOn() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        OptionsScene scene = SceneManager.getScene(OptionsScene.class);
        SceneManager.showScene(scene);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        UiButton sound = null;
        for (int i = 0; i < scene.getChildCount(); i++)
        {
            IEntity child = scene.getChildByIndex(i);
            if (child instanceof UiButton && child.getY() == 175 * RGame.SCALE_FACTOR)
            {
                sound = (UiButton) child;
            }
        }

        assertTrue(SoundPlayer.isSoundEnabled());
        tap(game, sound);
        assertFalse(SoundPlayer.isSoundEnabled());
        tap(game, sound);
        assertTrue(SoundPlayer.isSoundEnabled());
    }

    @Test
    public void aSignInAfterOptionsWereOpenedStillSyncsTheAccount() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UserInfoData userInfo = GameData.getInstance().getUserInfo();
        userInfo.setAccountId2("100001");
        SceneManager.showScene(28);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(userInfo.hasUserInfo());
        game.y0();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(userInfo.hasUserInfo());
    }

    @Test
    public void optionsAndCreditsOpenedInTheFirstMissionAreLeftWithBack() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, SceneManager.getCurrentScene().getSceneId());
        tap(game, 514, 27);
        assertEquals(28, SceneManager.getCurrentScene().getSceneId());
        tap(game, 220, 55);
        assertEquals(27, SceneManager.getCurrentScene().getSceneId());

        SceneManager.getCurrentScene().back();
        assertEquals(28, SceneManager.getCurrentScene().getSceneId());
        SceneManager.getCurrentScene().back();
        assertEquals(17, SceneManager.getCurrentScene().getSceneId());
    }

    private static void tap(MainActivity game, float x, float y)
    {
        game.getEngine().onTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN, 0, null));
        game.getEngine().onTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP, 0, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tap(MainActivity game, UiButton button)
    {
        float x = button.getX() + button.getWidth() / 2, y = button.getY() + button.getHeight() / 2;
        game.getEngine().onTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN, 0, null));
        game.getEngine().onTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP, 0, null));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
