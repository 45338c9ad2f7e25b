/*
 * Two menu checks, each after Play.start launches the game in @Before: closing the language picker
 * with its extra button, and the texts of scene 49's achievement card.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuLayoutTest
{
    @Before
    public void launch() throws Exception
    {
        Play.start();
    }

    @Test
    public void aTapAtTheMiddleOfSelectLeavesTheLanguagePicker()
    {
        LanguageScene picker = SceneManager.getScene(LanguageScene.class);
        // The picker is opened as a child of whatever scene is current, so success means that
        // scene has no child left after the tap.
        picker.showOn(SceneManager.getCurrentScene());
        Play.idle(1);
        Play.tap(picker.extraButton);
        assertFalse(SceneManager.getCurrentScene().hasChildScene());
    }

    @Test
    public void anAchievementCardShowsTheCashOfItsNextStarAndNoFreeSpinWaitWhileNoneRuns()
    {
        SceneManager.showScene(49);
        Play.idle(1);
        List<String> texts = Play.texts(SceneManager.getCurrentScene());
        // Both the reward line and the bare 5 must be among the texts, and no free spin wait may
        // show while none runs.
        assertTrue(texts.contains("Reward: 5 cash") && texts.contains("5"));
        assertFalse(Play.shows("Next free spin"));
    }
}
