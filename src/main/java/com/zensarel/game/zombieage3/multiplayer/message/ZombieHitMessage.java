package com.zensarel.game.zombieage3.multiplayer.message;

/**
 * A zombie of a match changed state (hit, killed, risen): which zombie, where, and its state.
 */
public class ZombieHitMessage
{
    public int zombie;
    public float x;
    public float y;
    public int state;

    public void setData(int zombie, float x, float y, int state)
    {
        this.zombie = zombie;
        this.x = x;
        this.y = y;
        this.state = state;
    }
}
