/*
 * Opens the daily free reward popup with data 0 over the current scene and taps its watch button
 * twice. It then checks that the coins grew by the two scaled coin amounts and that the save data
 * counts exactly two coin watches.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;

import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reward.RewardLogic;

@RunWith(RobolectricTestRunner.class)
public class DailyFreeRewardSceneTest
{
    @Test
    public void eachWatchedVideoPaysTheDailyFreeCoinsOnce() throws Exception
    {
        Play.start();
        GameData data = GameData.getInstance();
        DailyFreeRewardScene scene = SceneManager.getScene(DailyFreeRewardScene.class);
        scene.setData(0).showOn(SceneManager.getCurrentScene());
        Play.idle(1);
        UiButton watch = Play.button("b_watch.png");
        // The expected total is read before any tap. The two watches together must pay
        // calcScaledCoin(0) plus calcScaledCoin(1), no more and no less.
        int coins = data.getCoins() + RewardLogic.calcScaledCoin(0) + RewardLogic.calcScaledCoin(1);

        for (int i = 0; i < 2; i++)
        {
            Play.tap(watch);
        }
        assertEquals(coins, data.getCoins());
        assertEquals(2, data.getSaveData().getRewardStats().getCoinWatchCount());
    }
}
