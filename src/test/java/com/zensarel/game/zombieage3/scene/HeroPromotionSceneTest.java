/*
 * Picks the first unlockable building, shows the hero promotion popup for it over the current
 * scene, and taps its extra button. The hero must then be owned and no longer claimable, so the
 * same claim cannot pay twice.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.Building;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeroPromotionSceneTest
{
    @Test
    public void aWatchedVideoClaimsTheNewHeroOnce() throws Exception
    {
        Play.start();
        Building hero = null;
        for (Building b : Building.getAll())
        {
            // The null check keeps the first unlockable building in getAll order, and later
            // matches are skipped.
            if (hero == null && b.isUnlockable())
            {
                hero = b;
            }
        }
        HeroPromotionScene scene = SceneManager.getScene(HeroPromotionScene.class);
        scene.setData2(hero).showOn(SceneManager.getCurrentScene());
        Play.idle(1);

        Play.tap(scene.extraButton);
        assertTrue(hero.isOwned());
        assertFalse(hero.isClaimable());
    }
}
