/*
 * Starts offers with Play.startOffers(1), opens the hero scene for building 1, and sets the coins
 * to one short of the offer price. A hire tap then must leave the hero unowned and the coins
 * untouched, and open a NotEnoughDialog. With one more coin the hire takes exactly the offer
 * price, leaving 0, and ends the offer. Restarting the offer on the now owned hero must not make
 * PromotionManager open HeroPromotionScene2.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TimeManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.utils.PromotionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeroSceneTest
{
    @Test
    public void hiringAHeroOnItsOfferTakesTheOfferPriceIsRefusedWhenCoinsAreShortAndEndsTheOffer() throws Exception
    {
        Play.start();
        GameData data = GameData.getInstance();
        Play.startOffers(1);
        Building hero = Building.getById(1);
        // The offer must be running and must lower the price, or the later zero balance could not
        // tell the two prices apart.
        assertTrue(hero.getOffer().isRunning() && hero.getPurchaseCost() < hero.getCost());
        HeroScene scene = SceneManager.getScene(HeroScene.class);
        scene.setHero(hero, false);
        SceneManager.showScene(scene);
        UiButton hire = Play.button("b_hire");
        // addCoins(target minus current) sets the balance exactly. For example, an offer price of
        // 300 with 450 coins adds -151 to reach 299.
        data.addCoins(hero.getPurchaseCost() - 1 - data.getCoins());

        Play.tap(hire);
        assertFalse(hero.isOwned());
        assertEquals(hero.getPurchaseCost() - 1, data.getCoins());
        assertTrue(scene.getChildScene() instanceof NotEnoughDialog);

        scene.clearChildScene();
        data.addCoins(1);
        Play.tap(hire);
        assertTrue(hero.isOwned());
        // A zero balance proves that the offer price was charged and not getCost(), which the
        // first assertion showed is higher.
        assertEquals(0, data.getCoins());
        assertFalse(hero.getOffer().isRunning());
        // an owned hero whose offer runs on, as after a video claim or a reward, is not offered
        hero.getOffer().start(600, data.getServerTime(), TimeManager.currentTime());
        PromotionManager.getInstance().showPromotion(scene, data.getSaveData().getRewardStats().getPlayCount());
        assertFalse(scene.getChildScene() instanceof HeroPromotionScene2);
    }
}
