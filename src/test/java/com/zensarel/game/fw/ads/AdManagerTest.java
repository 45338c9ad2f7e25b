/*
 * Starts the game twice on the same app data, as a player coming back would, and checks that
 * AdManager.prepare leaves scene 2 as the very instance the second start produced. The scene is
 * not rebuilt.
 */
package com.zensarel.game.fw.ads;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest
{
    @Test
    public void theCrossPromotionIsBuiltOnceForAReturningPlayer() throws Exception
    {
        Play.start();
        Play.start();
        BaseScene promo = SceneManager.getSceneById(2);
        assertNotNull(promo);
        // assertSame compares identity, so the check fails if prepare swaps in an equal new scene.
        AdManager.prepare();
        assertSame(promo, SceneManager.getSceneById(2));
    }
}
