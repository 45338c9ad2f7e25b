package com.zensarel.game.zombieage3.data;

/**
 * A bike the player rides in racing missions. Bike 0 is the first bike; bikes 1 to 4 come in the
 * bike packs.
 */
public class Bike extends BaseWeapon
{
    public static final int COUNT = 5;
    private static final int MAX_LEVEL = 5;

    public Bike(int id)
    {
        super(id, 2000 * id, 2 * id, MAX_LEVEL);
    }
}
