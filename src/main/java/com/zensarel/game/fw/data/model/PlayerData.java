package com.zensarel.game.fw.data.model;

/**
 * The player's saved data. Saving can be switched off for a while, as during a mission.
 */
public abstract class PlayerData
{

    public abstract void setSaveEnabled(boolean enabled);
}
