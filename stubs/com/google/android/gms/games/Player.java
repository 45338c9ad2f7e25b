/*
 * Stand-in for Play Games services' Player, which no registry serves.
 */
package com.google.android.gms.games;

/**
 * A player: id and display name.
 */
public class Player
{
    private final String id;
    private final String name;

    public Player(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public String getDisplayName()
    {
        return name;
    }

    /** The player id. */
    public String Z3()
    {
        return id;
    }
}
