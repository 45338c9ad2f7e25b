/*
 * Exercises the gun shop: buying a locked gun with cash, upgrading it with coins, paying an offer
 * price, and leaving with the back key while another button has the focus. The gun helper walks
 * the inventory and returns the first gun the predicate accepts, or null. showShopOn suggests that
 * gun to the ShopWeaponScene before showing it and idling. Each test starts the game itself, and
 * funds are added just before a purchase so the charge can be read as a difference.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TimeManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.utils.PromotionManager;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopWeaponSceneTest
{
    /** The first gun that matches. */
    private static Gun gun(Predicate<Gun> match)
    {
        for (Gun g : GameData.getInstance().getInventory().getGuns())
        {
            if (match.test(g))
            {
                return g;
            }
        }
        // Returns null when no gun matches, so a caller that goes on to use the result depends on
        // a match existing.
        return null;
    }

    /** The gun shop, shown on the gun. */
    private static ShopWeaponScene showShopOn(Gun gun)
    {
        ShopWeaponScene scene = SceneManager.getScene(ShopWeaponScene.class);
        // The gun is suggested before the scene is shown so the shop opens on it.
        scene.suggestGun(gun, false);
        SceneManager.showScene(scene);
        Play.idle();
        return scene;
    }

    @Test
    public void aGunBoughtBeforeItsRankIsOwnedNotChargedAgainAndUpgradedForThePriceShown() throws Exception
    {
        Play.start();
        GameData data = GameData.getInstance();
        Gun gun = gun(g -> !g.isUnlocked() && !g.isHidden());
        // Exactly the unlock cost is added, so afterwards the cash must be the starting amount
        // less one cost.
        data.addCash(gun.getUnlockCost());
        int cash = data.getCash();
        ShopWeaponScene scene = showShopOn(gun);
        UiButton buy = Play.button("b_unlock");

        // Buy is tapped twice, clearing any popup each time, yet the gun must be charged only once
        // and the buy button's parent must be hidden.
        Play.tap(buy);
        scene.clearChildScene();
        Play.tap(buy);
        scene.clearChildScene();
        assertTrue(gun.isOwned());
        assertEquals(cash - gun.getUnlockCost(), data.getCash());
        assertFalse(buy.getParent().isVisible());

        data.addCoins(gun.getUpgradePrice());
        int coins = data.getCoins();
        UiButton upgrade = Play.button("b_upgrade.png");
        // The texts beside the upgrade button are captured before the tap, so the price shown can
        // be compared with the coins spent.
        List<String> shown = Play.texts(upgrade.getParent());
        Play.tap(upgrade);
        // The upgrade takes the gun to level 2.
        assertEquals(2, gun.getLevel());
        assertTrue(shown.contains(TimeUtils.formatNumber(coins - data.getCoins())));
    }

    @Test
    public void aGunOnOfferIsChargedThePriceLessTheOfferAsShown() throws Exception
    {
        Play.start();
        GameData data = GameData.getInstance();
        // Starts offers with 2 as the argument, then picks the first gun whose offer runs.
        Play.startOffers(2);
        Gun gun = gun(g -> g.getOffer().isRunning());
        data.addCoins(gun.getCost());
        int coins = data.getCoins();
        ShopWeaponScene scene = showShopOn(gun);
        UiButton buy = Play.button("b_buy.png");
        List<String> shown = Play.texts(buy.getParent());

        Play.tap(buy);
        assertTrue(gun.isOwned());
        // The offer charges 7/10 of the cost in integer arithmetic; a cost of 1,250 charges 875,
        // which must also appear among the shown texts.
        assertEquals(gun.getCost() * 7 / 10, coins - data.getCoins());
        assertTrue(shown.contains(TimeUtils.formatNumber(coins - data.getCoins())));
        // an owned gun whose offer runs on, as after a reward, is not offered
        scene.clearChildScene();
        // Restarts the offer for 600 from the current server and device times, on a gun already
        // owned.
        gun.getOffer().start(600, data.getServerTime(), TimeManager.currentTime());
        PromotionManager.getInstance().showPromotion(scene, data.getSaveData().getRewardStats().getPlayCount());
        assertFalse(scene.getChildScene() instanceof GunPromotionScene);
    }

    @Test
    public void theBackKeyLeavesTheShopWhenAnotherButtonHasTheFocus() throws Exception
    {
        Play.start();
        ShopWeaponScene scene = SceneManager.getScene(ShopWeaponScene.class);
        // The back scene is set to 17, so leaving the shop must put 17 on top.
        scene.setBackScene(17);
        SceneManager.showScene(scene);
        Play.idle();
        // The focus is moved to the upgrade button through the scene's controller mapping before
        // the back key is sent.
        MappingManager.getInstance().getMapping(scene.getSceneId()).focus(Play.button("b_upgrade.png"));
        Play.press(KeyEvent.KEYCODE_BACK);
        assertEquals(17, Play.top().getSceneId());
    }
}
