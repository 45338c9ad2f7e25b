/*
 * Stand-in for Play Games services' LeaderboardScoreBuffer (v1, obfuscated name f_2), which no
 * registry serves.
 */
package com.google.android.gms.games.a0;

import com.google.android.gms.common.data.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a leaderboard: its entries from the rank start + 1 on.
 */
public class f_2 extends a_2<e_2>
{
    final String leaderboardId;
    final int span;
    int start;

    f_2(String leaderboardId, int span)
    {
        super(new ArrayList<>());
        this.leaderboardId = leaderboardId;
        this.span = span;
    }

    void show(List<e_2> entries, int start)
    {
        items = new ArrayList<>(entries);
        this.start = start;
    }
}
