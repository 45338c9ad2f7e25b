package com.zensarel.game.zombieage3.pool;

/**
 * The notices that pop up over the world map. The map turns them off while a mission briefing
 * covers it, and on again once the map is uncovered.
 */
public class NotificationPool
{
    private static NotificationPool instance;

    private boolean enabled = true;

    /**
     * The pool, or null while no notice was ever made.
     */
    public static NotificationPool getInstance()
    {
        return instance;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
