package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapOffersTest
{
    @Test
    public void afterGamesTheMapStartsTheBanksSaleAndShowsIt() throws Exception
    {
        Play.start();
        GameData data = GameData.getInstance();
        data.setTutorialStep(11);
        MapScene map = SceneManager.getScene(MapScene.class);
        for (int game = 0; game < 4 && !(map.getChildScene() instanceof BankPromotion); game++)
        {
            if (map.getChildScene() instanceof DailyLoginScene)
            {
                DailyLoginScene login = (DailyLoginScene) map.getChildScene();
                Play.tap(login.closeButton);
            }
            Play.idle(2);
            map.clearChildScene();
            data.getSaveData().getRewardStats().increasePlayCount();
            AdManager.lastAdTime = System.currentTimeMillis() - 61_000;
            SceneManager.showScene(map);
            Play.idle(2);
        }
        assertTrue(data.getCatalog().getSale().isRunning());
        assertTrue(map.getChildScene() instanceof BankPromotion);
    }
}
