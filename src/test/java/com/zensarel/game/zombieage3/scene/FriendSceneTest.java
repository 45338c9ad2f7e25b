package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.AccessToken;
import com.zensarel.game.fw.utils.FacebookHelper;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.card.card.FriendCard;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.TutorialProgress;
import com.zensarel.game.zombieage3.utils.FBFriendManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FriendSceneTest
{
    private static void findCards(IEntity entity, List<String> names)
    {
        if (entity instanceof FriendCard && entity.isVisible())
        {
            names.add(((FriendCard) entity).getCharacter().getName());
        }
        for (int i = 0; i < entity.getChildCount(); i++)
        {
            findCards(entity.getChildByIndex(i), names);
        }
    }

    @Test
    public void aReturningPlayerWithAStoredLoginSeesTheFetchedFriendsInTheBackupTab() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GameData.getInstance().setSaveEnabled(true);
        GameData.getInstance().setTutorialStep(TutorialProgress.DONE_STEP);
        FacebookHelper.getInstance().setLoggedIn(true);
        AccessToken.setCurrentAccessToken(new AccessToken("1000", new Date(System.currentTimeMillis() + 3600000L)));

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The friend list comes from the server on a thread of its own.
        for (int i = 0; i < 100 && !FBFriendManager.getInstance().isFinished(); i++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        FriendScene scene = SceneManager.getScene(FriendScene.class);
        scene.setBackScene(50);
        SceneManager.showScene(23);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<String> names = new ArrayList<String>();
        findCards(scene, names);
        assertEquals("[Anna, Binh]", names.toString());
        scene.back();
        assertEquals(50, SceneManager.getCurrentScene().getSceneId());
    }
}
