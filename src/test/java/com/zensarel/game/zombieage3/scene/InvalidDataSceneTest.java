/*
 * Corrupts the saved cash by writing an encrypted non-number under the encrypted key of the cash
 * field, then launches the game again. Scene 45 must be the engine's scene with the invalid data
 * popup as its child, and the popup's close button must finish the activity.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.fw.utils.Encryptor;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvalidDataSceneTest
{
    @Test
    public void unreadableSavedDataShows77OverTheLoadingAndOkayClosesTheGame() throws Exception
    {
        Play.start();
        SecureIntData cash = GameData.getInstance().getSaveData().getCash();
        // Key and value both go through Encryptor, so the entry sits where the cash is looked up
        // but holds text that is not a number.
        cash.getStore().putString(Encryptor.getInstance().encrypt(cash.getKey()),
                Encryptor.getInstance().encrypt("not a number"), true);

        // This second start is the launch under test. Its result is unwrapped with get() to reach
        // the activity and its engine.
        MainActivity game = Play.start().get();

        InvalidDataScene popup = SceneManager.getScene(InvalidDataScene.class);
        assertSame(SceneManager.getSceneById(45), game.getEngine().getScene());
        assertSame(popup, game.getEngine().getScene().getChildScene());
        popup.onClick(popup.closeButton);
        assertTrue(game.isFinishing());
    }
}
