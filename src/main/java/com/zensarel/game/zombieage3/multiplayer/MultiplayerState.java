package com.zensarel.game.zombieage3.multiplayer;

public class MultiplayerState {
    /** 1 host, -1 guest, 0 single player. */
    public static int mode;
}
