/*
 * Drives the bank screen through the Play helper under Robolectric. It reads the pack of the last
 * item card and compares the scene heights of the two texts that show its base amount and its full
 * amount. It then drags the card row, taps the first card's purchase button, and checks that no
 * purchase stays pending and that the cash is unchanged.
 */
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
import com.zensarel.game.zombieage3.data.UpdatePack;
import com.zensarel.game.zombieage3.utils.PurchaseState;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class BankSceneTest
{
    /** Texts measured as on the launcher, so that a card's two amounts stack. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBonusPackShowsItsAmountWithoutTheBonusAboveTheAmountWithItAndARefusedPurchasePaysNothing()
            throws Exception
    {
        Play.start();
        SceneManager.showScene(29);
        Play.idle();
        List<ItemCard> cards = Play.find(Play.top(), ItemCard.class);
        UpdatePack pack = cards.get(cards.size() - 1).getItem();
        float without = -1, with = -1;
        // Each text of the last card is matched by its string against the two formatted amounts,
        // and a match records its scene y. A value stays at its -1 start when no text matches, and
        // the check below catches that.
        for (Text text : Play.find(cards.get(cards.size() - 1), Text.class))
        {
            float y = text.convertLocalToSceneCoordinates(0, 0)[1];
            without = text.getText().toString().equals(TimeUtils.formatNumber(pack.getBaseAmount())) ? y : without;
            with = text.getText().toString().equals(TimeUtils.formatNumber(pack.getAmount())) ? y : with;
        }
        // The with value needs no >= 0 check of its own because it must exceed without, which is
        // at least 0. So the base amount's text must be found and must have the smaller scene y.
        assertTrue(pack.getBaseAmount() < pack.getAmount() && without >= 0 && without < with);

        int cash = GameData.getInstance().getCash();
        UiButton purchase = cards.get(0).getPurchaseButton();

        // The drag runs from 20% to 75% of the camera width at mid-height. The next assertion
        // requires the first card's button to have a non-negative scene x, so the tap lands inside
        // the camera.
        Play.drag(RGame.CAMERA_WIDTH * 0.2f, RGame.CAMERA_HALF_HEIGHT, RGame.CAMERA_WIDTH * 0.75f, RGame.CAMERA_HALF_HEIGHT);
        assertTrue(purchase.convertLocalToSceneCoordinates(0, 0)[0] >= 0);
        Play.tap(purchase);
        // Checking both the pending flag and the unchanged cash means a purchase that starts and
        // then fails cannot pass.
        assertFalse(PurchaseState.isPurchasing());
        assertEquals(cash, GameData.getInstance().getCash());
    }
}
