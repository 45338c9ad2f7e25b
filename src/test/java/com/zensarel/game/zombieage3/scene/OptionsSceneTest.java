/*
 * Checks the options scene in three ways: the sound button turns SoundPlayer's setting off and on,
 * a sign-in after scene 28 was shown still fills the user info, and a walk from the first mission
 * through the tabs returns to the run with the back key. Each test starts the game itself, and
 * they share no state.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.UserInfoData;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsSceneTest
{
    @Test
    public void theSoundSwitchTurnsSoundOffAndOn() throws Exception
    {
        Play.start();
        OptionsScene scene = SceneManager.getScene(OptionsScene.class);
        SceneManager.showScene(scene);
        Play.idle(1);
        UiButton sound = null;
        // The sound button is the UiButton child at y 175 times SCALE_FACTOR; if several match,
        // the last one is kept, and sound stays null if none do.
        for (int i = 0; i < scene.getChildCount(); i++)
        {
            IEntity child = scene.getChildByIndex(i);
            if (child instanceof UiButton && child.getY() == 175 * RGame.SCALE_FACTOR)
            {
                sound = (UiButton) child;
            }
        }

        assertTrue(SoundPlayer.isSoundEnabled());
        Play.tap(sound);
        assertFalse(SoundPlayer.isSoundEnabled());
        Play.tap(sound);
        assertTrue(SoundPlayer.isSoundEnabled());
    }

    @Test
    public void aSignInAfterOptionsWereOpenedStillSyncsTheAccount() throws Exception
    {
        MainActivity game = Play.start().get();
        UserInfoData userInfo = GameData.getInstance().getUserInfo();
        // An account id is set before the scene shows, yet the user info must stay empty until y0
        // runs.
        userInfo.setAccountId2("100001");
        SceneManager.showScene(28);
        Play.idle(1);

        assertFalse(userInfo.hasUserInfo());
        game.y0();
        Play.idle();
        assertTrue(userInfo.hasUserInfo());
    }

    @Test
    public void aWalkThroughTheOptionsTabsOpenedInTheFirstMissionIsLeftWithBackToTheRun() throws Exception
    {
        Play.start();
        assertEquals(10, SceneManager.getCurrentScene().getSceneId());
        // A touch at (514, 27) in scene 10 opens scene 28; the two tab taps and a touch at (220,
        // 55) then lead to scene 27.
        Play.touch(514, 27);
        assertEquals(28, SceneManager.getCurrentScene().getSceneId());
        Play.tap("tab_gamepad_inactive.png");
        Play.tap("tab_options_inactive.png");
        Play.touch(220, 55);
        assertEquals(27, SceneManager.getCurrentScene().getSceneId());

        // Back from 27 returns to 10, and a second back must put scene 14 on top.
        Play.press(KeyEvent.KEYCODE_BACK);
        assertEquals(10, SceneManager.getCurrentScene().getSceneId());
        Play.press(KeyEvent.KEYCODE_BACK);
        assertEquals(14, Play.top().getSceneId());
    }
}
