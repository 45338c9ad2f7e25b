/*
 * Follows one blood piece from ZombiePiecePool through launch, landing and reuse, on an EmptyGame
 * activity with only the effect pack loaded. Once launched it is locked. After 90 frames of 1/30
 * s, three seconds, it is unlocked with y above 200. Once recycled it is hidden, and the next
 * obtainBlood hands back the same object.
 */
package com.zensarel.game.zombieage3.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.activity.EmptyGame;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.sprite.ZombiePieceSprite;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZombiePiecePoolTest
{
    @Test
    public void aThrownPieceLandsAndOnceFreedIsHandedOutAgain()
    {
        // Only create() runs on the activity, not the full setup the other tests use.
        RGame game = Robolectric.buildActivity(EmptyGame.class).create().get();
        TextureLoader.loadPack("effect.xml", game, "gfx/game/", "effect.xml");
        Entity layer = new Entity();
        ZombiePiecePool pool = ZombiePiecePool.create(layer);

        ZombiePieceSprite blood = pool.obtainBlood();
        blood.launch(100, 0, 200, 0, 50, 300, 0, 40);
        assertTrue(blood.isLocked());
        // 90 frames of 1/30 s make three seconds of flight.
        for (int i = 0; i < 90; i++)
        {
            layer.onUpdate(1 / 30f);
        }
        assertFalse(blood.isLocked());
        assertTrue(blood.getY() > 200);

        pool.recycle(blood);
        assertFalse(blood.isVisible());
        // assertSame checks that the pool reuses the recycled object instead of making a new one.
        assertSame(blood, pool.obtainBlood());
    }
}
