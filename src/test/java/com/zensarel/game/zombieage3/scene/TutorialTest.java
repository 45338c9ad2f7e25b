/*
 * Plays the first-launch tutorial from its mission through the map and its button prompts to the
 * end, then checks a second launch. It holds the A key in the GarageScene until a child shows,
 * expects the map step, cancels the popup and touches the screen centre to reach scene 17. The
 * taps that follow must happen in that order. After them the tutorial is done, the time-attack
 * point opens with a play button and no equip button, and a new Play.start lands on scene 17.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.TutorialProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest
{
    @Test
    public void theFirstLaunchTutorialRunsToItsEndAndALaterLaunchStartsOnTheMap() throws Exception
    {
        Play.start(new Handler(Looper.getMainLooper())::post);
        Play.idle(2);
        GarageScene mission = SceneManager.getScene(GarageScene.class);
        mission.getControls().onKey(KeyEvent.KEYCODE_BUTTON_A, true);
        Play.idleUntilChild(mission, 60);
        assertEquals(TutorialProgress.MAP_STEP, GameData.getInstance().getTutorialStep());
        Play.idle(3);
        Play.tap("b_cancel.png");
        Play.idle(2);
        Play.touch(RGame.CAMERA_HALF_WIDTH, RGame.CAMERA_HALF_HEIGHT);
        assertEquals(17, SceneManager.getCurrentScene().getSceneId());

        // Each tap answers the prompt that the previous one brought up, so a name appears again
        // where its button comes back.
        for (String button : new String[] { "mission_time_attack.png", "b_equip.png", "b_train.png", "b_train.png",
                "b_back.png", "b_equip.png", "b_equip.png", "b_plus.png", "b_okay.png", "b_upgrade.png", "b_back.png" })
        {
            Play.tap(button);
        }
        assertTrue(GameData.getInstance().isTutorialDone());
        Play.idle(5);
        Play.tap("mission_time_attack.png");
        assertNotNull(Play.button("b_play.png"));
        assertNull(Play.button("b_equip.png"));

        // A second start with the stored progress must open on scene 17.
        Play.start(new Handler(Looper.getMainLooper())::post);
        Play.idle(2);
        assertEquals(17, SceneManager.getCurrentScene().getSceneId());
    }
}
