package com.zensarel.game.zombieage3.multiplayer.message;

/**
 * A zombie of a match moves: which zombie and its velocity.
 */
public class MoveMessage
{
    public int zombie;
    public int velocityX;
    public int velocityY;

    public void set(int zombie, int velocityX, int velocityY)
    {
        this.zombie = zombie;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
    }
}
