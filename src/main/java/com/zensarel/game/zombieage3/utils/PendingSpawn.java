package com.zensarel.game.zombieage3.utils;

/**
 * A player as a leaderboard shows them: rank, name, score, and whether it is this device's player.
 */
public class PendingSpawn {

    private final long rank;
    private final String name;
    private final long score;
    private final boolean me;

    public PendingSpawn(long rank, String name, long score, boolean me) {
        this.rank = rank;
        this.name = name;
        this.score = score;
        this.me = me;
    }

    public long getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public long getScore() {
        return score;
    }

    public boolean isMe() {
        return me;
    }
}
