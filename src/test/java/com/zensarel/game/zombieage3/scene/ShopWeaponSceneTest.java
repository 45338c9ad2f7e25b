package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.gun.Gun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopWeaponSceneTest
{
    @Test
    public void aGunBoughtOnceIsOwnedAtLevelOneAndNotChargedAgain() throws Exception
    {
        Play.start();
        GameData data = GameData.getInstance();
        Gun gun = null;
        for (Gun g : data.getInventory().getGuns())
        {
            if (gun == null && !g.isOwned() && g.isUnlocked())
            {
                gun = g;
            }
        }
        data.addCash(gun.getCost());
        data.addCoins(gun.getCost());
        int wallet = data.getCash() + data.getCoins();
        ShopWeaponScene scene = SceneManager.getScene(ShopWeaponScene.class);
        SceneManager.showScene(scene);
        scene.suggestGun(gun, false);
        Play.idle();
        UiButton buy = Play.button("b_buy.png");

        Play.tap(buy);
        scene.clearChildScene();
        Play.tap(buy);
        assertTrue(gun.isOwned());
        assertEquals(1, gun.getLevel());
        assertEquals(wallet - gun.getCost(), data.getCash() + data.getCoins());
        assertFalse(buy.getParent().isVisible());
        assertTrue(Play.button("b_equip.png").getParent().isVisible());
    }

    @Test
    public void theBackButtonLeavesTheShopWhenAnotherButtonHasTheFocus() throws Exception
    {
        Play.start();
        ShopWeaponScene scene = SceneManager.getScene(ShopWeaponScene.class);
        scene.setBackScene(17);
        SceneManager.showScene(scene);
        Play.idle();
        MappingManager.getInstance().getMapping(scene.getSceneId()).focus(Play.button("b_upgrade.png"));

        Play.tap("b_back.png");
        assertEquals(17, Play.top().getSceneId());
    }
}
