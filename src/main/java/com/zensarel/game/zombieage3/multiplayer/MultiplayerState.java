package com.zensarel.game.zombieage3.multiplayer;

/**
 * The state of a real-time match: this device's role, the match state and this player's place.
 */
public class MultiplayerState {
    /** 1 host, -1 guest, 0 single player. */
    public static int mode;
    /** 1 while the battle runs. */
    public static int state;
    /** This player's place in the match, 0 alone; -1 watching. */
    public static int playerId;
}
