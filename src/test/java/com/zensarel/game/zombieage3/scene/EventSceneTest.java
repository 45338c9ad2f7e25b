package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.card.card.QuestClaimCard;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.quest.BaseQuest;

import java.time.Duration;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EventSceneTest
{
    private static QuestClaimCard findCard(IEntity entity)
    {
        if (entity instanceof QuestClaimCard)
        {
            return (QuestClaimCard) entity;
        }
        for (int i = 0; i < entity.getChildCount(); i++)
        {
            QuestClaimCard card = findCard(entity.getChildByIndex(i));
            if (card != null)
            {
                return card;
            }
        }
        return null;
    }

    @Test
    public void theFinishedEventQuestIsClaimedOnceAndBackReturnsToTheMap() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GameData data = GameData.getInstance();
        BaseQuest quest = data.getEvents().getQuest();
        quest.setProgress(quest.getTarget());
        int coins = data.getCoins();

        EventScene scene = SceneManager.getScene(EventScene.class);
        scene.setBackScene(17);
        SceneManager.showScene(60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        QuestClaimCard card = findCard(scene);
        assertTrue(card.getFinishButton().isVisible());
        scene.onClick(card.getFinishButton());
        scene.onClick(card.getFinishButton());
        assertEquals(coins + 1000, data.getCoins());

        scene.back();
        assertEquals(17, SceneManager.getCurrentScene().getSceneId());
    }
}
