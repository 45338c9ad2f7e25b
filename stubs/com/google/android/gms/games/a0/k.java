/*
 * Stand-in for Play Games services' Leaderboards API (v1, obfuscated name k), which no registry
 * serves.
 */
package com.google.android.gms.games.a0;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Leaderboards kept on this device. Each submitted score is kept with its time and player; a board
 * holds each player's best score of the time span (0 day, 1 week, 2 all time), highest first.
 * Public and social collections hold the same players here.
 */
public class k
{
    /** Result of a score request: its status and, on success, the scores. */
    public static class c_2
    {
        private final Status status;
        private final f_2 scores;

        c_2(Status status, f_2 scores)
        {
            this.status = status;
            this.scores = scores;
        }

        public Status getStatus()
        {
            return status;
        }

        /** The scores. */
        public f_2 H3()
        {
            return scores;
        }
    }

    /** The service's screen of all leaderboards. */
    public Intent d(GoogleApiClient client)
    {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
    }

    /** The service's screen of one leaderboard. */
    public Intent m(GoogleApiClient client, String leaderboardId)
    {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard", leaderboardId);
    }

    /**
     * Submits a score of the signed-in player. The player's earlier scores that are not higher can
     * no longer be a best of any span, so they are dropped.
     */
    public void l(GoogleApiClient client, String leaderboardId, long score)
    {
        if (!client.u())
        {
            return;
        }
        Player player = client.getPlayer();
        Set<String> kept = new HashSet<>();
        for (String entry : entries(client, leaderboardId))
        {
            String[] field = entry.split("\t", 4);
            if (!field[2].equals(player.Z3()) || Long.parseLong(field[0]) > score)
            {
                kept.add(entry);
            }
        }
        kept.add(score + "\t" + System.currentTimeMillis() + "\t" + player.Z3() + "\t" + player.getDisplayName());
        client.getPreferences().edit().putStringSet("scores." + leaderboardId, kept).apply();
    }

    /** Loads the top scores. */
    public PendingResult<c_2> h(GoogleApiClient client, String leaderboardId, int span, int collection,
            int maxResults, boolean forceReload)
    {
        return page(client, new f_2(leaderboardId, span), 0, maxResults);
    }

    /** Loads the scores around the signed-in player's (the top scores when the player has none). */
    public PendingResult<c_2> g(GoogleApiClient client, String leaderboardId, int span, int collection,
            int maxResults, boolean forceReload)
    {
        int start = 0;
        if (client.u())
        {
            List<e_2> board = board(client, leaderboardId, span);
            for (e_2 score : board)
            {
                if (score.S0().Z3().equals(client.getPlayer().Z3()))
                {
                    start = Math.max(0, Math.min((int) score.O1() - 1 - maxResults / 2, board.size() - maxResults));
                }
            }
        }
        return page(client, new f_2(leaderboardId, span), start, start + maxResults);
    }

    /** Loads up to maxResults more scores into the buffer: after its last (direction 0) or before its first. */
    public PendingResult<c_2> j(GoogleApiClient client, f_2 buffer, int maxResults, int pageDirection)
    {
        int start = pageDirection == 0 ? buffer.start : Math.max(0, buffer.start - maxResults);
        int end = buffer.start + buffer.getCount() + (pageDirection == 0 ? maxResults : 0);
        return page(client, buffer, start, end);
    }

    /** Shows the board's entries from start to end in the buffer and answers with a copy of it. */
    private PendingResult<c_2> page(GoogleApiClient client, f_2 buffer, int start, int end)
    {
        if (!client.u())
        {
            return new PendingResult<>(new c_2(new Status(Status.SIGN_IN_REQUIRED), null));
        }
        List<e_2> board = board(client, buffer.leaderboardId, buffer.span);
        List<e_2> entries = board.subList(Math.min(start, board.size()), Math.min(end, board.size()));
        buffer.show(entries, start);
        f_2 copy = new f_2(buffer.leaderboardId, buffer.span);
        copy.show(entries, start);
        return new PendingResult<>(new c_2(new Status(0), copy));
    }

    private List<e_2> board(GoogleApiClient client, String leaderboardId, int span)
    {
        long since = span == 2 ? 0 : System.currentTimeMillis() - (span == 0 ? 1 : 7) * 86400000L;
        Map<String, String[]> best = new HashMap<>();
        for (String entry : entries(client, leaderboardId))
        {
            String[] field = entry.split("\t", 4);
            String[] other = best.get(field[2]);
            if (Long.parseLong(field[1]) >= since
                    && (other == null || Long.parseLong(other[0]) < Long.parseLong(field[0])))
            {
                best.put(field[2], field);
            }
        }
        List<String[]> rows = new ArrayList<>(best.values());
        rows.sort((a, b) -> Long.compare(Long.parseLong(b[0]), Long.parseLong(a[0])));
        List<e_2> board = new ArrayList<>();
        for (String[] row : rows)
        {
            board.add(new e_2(new Player(row[2], row[3]), board.size() + 1));
        }
        return board;
    }

    /** Submitted scores, each "score TAB time TAB player id TAB player name". */
    private Set<String> entries(GoogleApiClient client, String leaderboardId)
    {
        return client.getPreferences().getStringSet("scores." + leaderboardId, Collections.emptySet());
    }
}
