package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.card.card.ItemCard;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.utils.PurchaseState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankSceneTest
{
    @Test
    public void aDragBringsTheFirstPackOnScreenAndARefusedPurchaseEndsThePurchaseAndPaysNothing() throws Exception
    {
        Play.start();
        SceneManager.showScene(29);
        Play.idle();
        int cash = GameData.getInstance().getCash();
        UiButton purchase = Play.first(Play.top(), ItemCard.class).getPurchaseButton();

        Play.drag(RGame.CAMERA_WIDTH * 0.2f, RGame.CAMERA_HALF_HEIGHT, RGame.CAMERA_WIDTH * 0.75f, RGame.CAMERA_HALF_HEIGHT);
        assertTrue(purchase.convertLocalToSceneCoordinates(0, 0)[0] >= 0);
        Play.tap(purchase);
        assertFalse(PurchaseState.isPurchasing());
        assertEquals(cash, GameData.getInstance().getCash());
    }
}
