package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.DailyLoginGroup;
import com.zensarel.game.zombieage3.gui.CodePad;
import com.zensarel.game.zombieage3.quest.QuestReward;

import java.time.Duration;

import org.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RewardScenesTest
{
    @Before
    public void launch() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void open(PopupScene popup)
    {
        popup.showOn(SceneManager.getCurrentScene());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger down and up on the button. */
    private static void tap(UiButton button)
    {
        button.onAreaTouched(TouchEvent.obtain(0, 0, TouchEvent.ACTION_DOWN, 0, null), 1, 1);
        button.onAreaTouched(TouchEvent.obtain(0, 0, TouchEvent.ACTION_UP, 0, null), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void todaysLoginRewardIsGivenOnce()
    {
        GameData data = GameData.getInstance();
        DailyLoginGroup login = data.getProfile().getDailyLogin();
        int day = login.getClaimableRewardIndex();
        QuestReward reward = login.getDailyRewards().getGoal(day);
        int wallet = data.getCash() + data.getCoins() + reward.getCashAmount() + reward.getCoinAmount();
        DailyLoginScene scene = SceneManager.getScene(DailyLoginScene.class);
        for (int i = 0; i < 2; i++)
        {
            open(scene.showDay(day));
            tap(scene.closeButton);
        }
        assertEquals(wallet, data.getCash() + data.getCoins());
        assertEquals(-1, login.getClaimableRewardIndex());
    }

    @Test
    public void aWrongGiftCodeIsRefusedAndCounted()
    {
        GiftCodeScene scene = SceneManager.getScene(GiftCodeScene.class);
        open(scene);
        CodePad pad = null;
        for (int i = 0; i < scene.background.getChildCount(); i++)
        {
            if (scene.background.getChildByIndex(i) instanceof CodePad)
            {
                pad = (CodePad) scene.background.getChildByIndex(i);
            }
        }
        int cash = GameData.getInstance().getCash();
        for (int i = 0; i < 7; i++)
        {
            tap(pad.getKeys()[i % 9]);
        }
        tap(scene.extraButton);
        assertEquals(1, GameData.getInstance().getSaveData().getGiftCodeSaver().getFailureCount());
        assertEquals(cash, GameData.getInstance().getCash());
    }
}
