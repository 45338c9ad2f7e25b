/*
 * Checks under Robolectric that loading a scene for the catalog's first pack credits the pack's
 * cash, counts one purchase and turns ads off only while the static Billing.paid flag is set; with
 * the flag clear, cash and purchase count stay 0 and ads stay on.
 */
package com.zensarel.game.zombieage3.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.activity.EmptyGame;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.ItemCatalog;
import com.zensarel.game.zombieage3.data.UpdatePack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneLoaderTest
{
    @After
    public void unpaid()
    {
        // Billing.paid is static and outlives a test, so it is cleared after each test to keep
        // later tests starting unpaid.
        Billing.paid = false;
    }

    @Test
    public void onlyAPaidPurchaseGivesThePack()
    {
        EmptyGame player = Robolectric.buildActivity(EmptyGame.class).setup().get();
        ItemCatalog.init();
        GameData.init(player);
        GameData data = GameData.getInstance();
        UpdatePack pack = (UpdatePack) data.getCatalog().getPacks().getAt(0);

        SceneLoader.loadScene(pack, SceneLoader.getLoadCallback(), false);
        assertEquals(0, data.getCash());
        assertEquals(0, pack.getPurchaseCount());
        assertTrue(player.getGameRef().hasAds());

        // The second load uses the same pack and callback, so only the flag differs between the
        // two calls.
        Billing.paid = true;
        SceneLoader.loadScene(pack, SceneLoader.getLoadCallback(), false);
        assertEquals(pack.getCash(), data.getCash());
        assertEquals(1, pack.getPurchaseCount());
        assertFalse(player.getGameRef().hasAds());
    }
}
