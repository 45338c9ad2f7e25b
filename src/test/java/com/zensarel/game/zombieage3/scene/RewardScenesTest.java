package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.DailyLoginGroup;
import com.zensarel.game.zombieage3.gui.CodePad;
import com.zensarel.game.zombieage3.quest.QuestReward;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardScenesTest
{
    @Before
    public void launch() throws Exception
    {
        Play.start();
    }

    private static void open(PopupScene popup)
    {
        popup.showOn(SceneManager.getCurrentScene());
        Play.idle(1);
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
            Play.tap(scene.closeButton);
        }
        assertEquals(wallet, data.getCash() + data.getCoins());
        assertEquals(-1, login.getClaimableRewardIndex());
    }

    @Test
    public void aWrongGiftCodeIsRefusedAndCounted()
    {
        GiftCodeScene scene = SceneManager.getScene(GiftCodeScene.class);
        open(scene);
        CodePad pad = Play.first(scene.background, CodePad.class);
        int cash = GameData.getInstance().getCash();
        for (int i = 0; i < 7; i++)
        {
            Play.tap(pad.getKeys()[i % 9]);
        }
        Play.tap(scene.extraButton);
        assertEquals(1, GameData.getInstance().getSaveData().getGiftCodeSaver().getFailureCount());
        assertEquals(cash, GameData.getInstance().getCash());
    }
}
