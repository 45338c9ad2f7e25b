/*
 * Checks gamepad keys over the mission screen. Before each test, launch() starts the game fresh
 * and keeps the GarageScene. Each test sends key codes through Play.press, then reads the id of
 * the topmost scene or whether the mission scene still has a child.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamepadMenuTest
{
    private GarageScene mission;

    @Before
    public void launch() throws Exception
    {
        Play.start();
        mission = SceneManager.getScene(GarageScene.class);
    }

    @Test
    public void bClosesThePauseMenuAsBackDoes()
    {
        // The first B from the mission opens scene 14. A second B must close it, leaving the
        // mission with no child scene.
        Play.press(KeyEvent.KEYCODE_BUTTON_B);
        assertEquals(14, Play.top().getSceneId());
        Play.press(KeyEvent.KEYCODE_BUTTON_B);
        assertFalse(mission.hasChildScene());
    }

    @Test
    public void aPopupOpenedWithThePadStartsOnItsButton()
    {
        // B opens 14, then left and A from there open 57. A single A must act on the popup's own
        // button, because the pad focus starts there, and this returns to 14.
        Play.press(KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_BUTTON_A);
        assertEquals(57, Play.top().getSceneId());
        Play.press(KeyEvent.KEYCODE_BUTTON_A);
        assertEquals(14, Play.top().getSceneId());
    }
}
