package com.zensarel.game.fw.ads;

import com.ironsource.mediationsdk.IronSource;
import com.zensarel.game.zombieage3.info.PlayerStats;

/**
 * Tells the ad mediation about the player, so that ads are aimed: whether the player has paid,
 * and how many ad videos the player has watched.
 */
public class AdTargeting
{
    public static void update(PlayerStats stats)
    {
        IronSource.setMetaData("is_paying", String.valueOf(stats.getTotalSpent() > 0));
        IronSource.setMetaData("videos_watched", String.valueOf(stats.getVideoCount()));
    }
}
