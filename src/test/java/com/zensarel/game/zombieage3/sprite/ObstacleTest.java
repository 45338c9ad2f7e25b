/*
 * Checks Obstacle damage with these constructor values: a normal hit of 10 returns 20, while a
 * critical hit of 10 breaks the fence, returns -1 and hides it. Once it is broken, further hits
 * also return -1.
 */
package com.zensarel.game.zombieage3.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObstacleTest
{
    @Test
    public void criticalHitsCountTwiceAndTheBreakingHitReportsMinusOne()
    {
        Obstacle fence = new Obstacle(0, 100, 300, 60, 40, 1, 0, 30, 0, true);
        assertEquals(20, fence.applyDamage(10, false, 1, false, 3));
        assertEquals(-1, fence.applyDamage(10, true, 1, false, 3));
        assertTrue(fence.getBroken());
        assertFalse(fence.isVisible());
        assertEquals(-1, fence.applyDamage(10, false, 1, false, 3));
    }
}
