/*
 * Starts the game with no account id and runs promptSignInOnUiThread and the looper. It then
 * expects an account id in the user info, and expects the options scene, shown and given a second,
 * to display that id in a visible text.
 */
package com.zensarel.game.zombieage3.datasaver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.scene.OptionsScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInAccountTest
{
    @Test
    public void signingInWithoutAccountGetsOneThatOptionsShows() throws Exception
    {
        MainActivity game = Play.start().get();
        assertNull(GameData.getInstance().getUserInfo().getAccountId());

        game.promptSignInOnUiThread();
        // Runs what the prompt queued on the main looper before the id is read.
        Play.idle();
        String id = GameData.getInstance().getUserInfo().getAccountId();
        assertNotNull(id);

        OptionsScene scene = SceneManager.getScene(OptionsScene.class);
        SceneManager.showScene(scene);
        Play.idle(1);
        // Play.shows checks the visible texts of the top scene and of child scenes over it.
        assertTrue(Play.shows(id));
    }
}
