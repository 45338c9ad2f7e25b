package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.utils.PurchaseState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankSceneTest
{
    @Test
    public void aRefusedPurchaseEndsThePurchaseAndPaysNothing() throws Exception
    {
        Play.start();
        SceneManager.showScene(29);
        Play.idle();
        int cash = GameData.getInstance().getCash();
        UiButton purchase = Play.button("b_purchase.png");

        Play.tap(purchase);
        assertFalse(PurchaseState.isPurchasing());
        assertEquals(cash, GameData.getInstance().getCash());
    }
}
