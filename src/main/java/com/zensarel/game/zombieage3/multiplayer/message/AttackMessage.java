package com.zensarel.game.zombieage3.multiplayer.message;

/**
 * A zombie of a match attacked: which zombie, its attack animation, the height and side of the
 * hit, and the damage.
 */
public class AttackMessage
{
    public int zombie;
    public int animation;
    public int height;
    public int side;
    public int damage;

    public void set(int zombie, int animation, int height, int side, int damage)
    {
        this.zombie = zombie;
        this.animation = animation;
        this.height = height;
        this.side = side;
        this.damage = damage;
    }
}
