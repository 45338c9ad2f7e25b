/*
 * Starts the game once only to set up a returning player: saving on, tutorial done, logged in, and
 * a fresh access token. It then starts the game again so the launch sees that state. After waiting
 * for the friend manager, it shows the friend scene, checks the character names on its friend
 * cards in order, and checks that back() lands on the back scene set before showing.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;

import com.facebook.AccessToken;
import com.zensarel.game.fw.utils.FacebookHelper;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.card.card.FriendCard;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.TutorialProgress;
import com.zensarel.game.zombieage3.utils.FBFriendManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendSceneTest
{
    @Test
    public void aReturningPlayerWithAStoredLoginSeesTheFetchedFriendsInTheBackupTab() throws Exception
    {
        Play.start();
        GameData.getInstance().setSaveEnabled(true);
        GameData.getInstance().setTutorialStep(TutorialProgress.DONE_STEP);
        FacebookHelper.getInstance().setLoggedIn(true);
        // 3600000 ms is one hour, so the token is still valid when the second start reads it.
        AccessToken.setCurrentAccessToken(new AccessToken("1000", new Date(System.currentTimeMillis() + 3600000L)));

        // This second start is the launch under test. The first start only created the singletons
        // that the setup lines above write to.
        Play.start();
        // The friend list comes from the server on a thread of its own.
        for (int i = 0; i < 100 && !FBFriendManager.getInstance().isFinished(); i++)
        {
            // The loop allows at most 100 rounds of 50 ms, about five seconds. Each round idles
            // the game so it can take in what has arrived, and the loop stops as soon as the
            // manager reports it is finished.
            Thread.sleep(50);
            Play.idle();
        }
        FriendScene scene = SceneManager.getScene(FriendScene.class);
        scene.setBackScene(50);
        SceneManager.showScene(23);
        Play.idle(1);

        List<String> names = new ArrayList<String>();
        for (FriendCard card : Play.find(scene, FriendCard.class))
        {
            names.add(card.getCharacter().getName());
        }
        // The list's order is asserted, so the cards must come in the order the scene lays them
        // out.
        assertEquals("[Anna, Binh]", names.toString());
        scene.back();
        assertEquals(50, SceneManager.getCurrentScene().getSceneId());
    }
}
