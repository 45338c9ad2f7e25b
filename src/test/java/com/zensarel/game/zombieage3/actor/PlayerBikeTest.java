/*
 * Steps one PlayerBike through a hit, a medkit and death. The first hit returns 60 and leaves x at
 * 5. Item (3, 3, 100) restores health to 100. A 150 hit returns 100 and kills the bike, and once
 * dead a hit returns 0.
 */
package com.zensarel.game.zombieage3.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.zombieage3.data.item.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerBikeTest
{
    @Test
    public void aMedkitRestoresHealthAndHitsTakeItUntilDead()
    {
        PlayerBike bike = new PlayerBike(0, 300, 100);
        assertEquals(60, bike.calculateDamage(50, 10, 0, 5, 1));
        assertEquals(5, bike.getX(), 0);
        bike.useItem(new Item(3, 3, 100), true);
        assertEquals(100, bike.getHealth());
        // The hit deals 150 but returns 100, the health the bike had, and leaves it dead.
        assertEquals(100, bike.calculateDamage(150, 0, 0, 0, -1));
        assertTrue(bike.isDead());
        assertEquals(0, bike.calculateDamage(10, 0, 0, 0, 1));
    }
}
