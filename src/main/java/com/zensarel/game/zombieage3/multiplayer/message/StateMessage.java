package com.zensarel.game.zombieage3.multiplayer.message;

/**
 * A player of a match tells the others where it is: ready to play (2) when its mission has
 * loaded, back from the pause (6).
 */
public class StateMessage
{
    public int state;

    public void setState(int state)
    {
        this.state = state;
    }
}
