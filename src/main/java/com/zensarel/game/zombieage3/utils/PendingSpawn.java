package com.zensarel.game.zombieage3.utils;

/**
 * A player as a leaderboard shows them: rank, name, score, and whether it is this device's player.
 */
public class PendingSpawn {

    private final long rank;
    private final String name;
    private final long score;
    private final boolean me;
    private final String avatarName;

    public PendingSpawn(long rank, String name, long score, boolean me) {
        this(rank, name, score, me, "i_avatar_default.png");
    }

    /**
     * With the region of the player's avatar picture.
     */
    public PendingSpawn(long rank, String name, long score, boolean me, String avatarName) {
        this.rank = rank;
        this.name = name;
        this.score = score;
        this.me = me;
        this.avatarName = avatarName;
    }

    public String getAvatarName() {
        return avatarName;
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
