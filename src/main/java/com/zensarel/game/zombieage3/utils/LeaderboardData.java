package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.google.android.gms.games.a0.e_2;
import com.google.android.gms.games.a0.f_2;

/**
 * The scores of one leaderboard as the Play Games loaders report them: state 1 while loading, 2
 * once the entries came (ranked in the order given), 3 when the service failed. Kind 0 is a total,
 * any other a best; ride tells the ride boards from the kill boards.
 */
public class LeaderboardData implements GSActivity.PlayerDataListener {

    private final int kind;
    private final boolean ride;
    private int state = 1;
    private Array<PendingSpawn> entries;

    public LeaderboardData(int kind, boolean ride) {
        this.kind = kind;
        this.ride = ride;
    }

    public int getState() {
        return state;
    }

    public Array<PendingSpawn> getEntries() {
        return entries;
    }

    public int getKind() {
        return kind;
    }

    public boolean isRide() {
        return ride;
    }

    @Override
    public void onDataLoaded(f_2 result) {
        final String me = ((GSActivity) RGame.getContext()).getCurrentPlayerId();
        final Array<PendingSpawn> list = new Array<PendingSpawn>();
        for (int i = 0; i < result.getCount(); i++) {
            final e_2 score = result.get(i);
            list.add(new PendingSpawn(i + 1, score.S0().getDisplayName(), score.O1(),
                    score.S0().Z3().equals(me)));
        }
        entries = list;
        state = 2;
    }

    @Override
    public void onDataUpdated(f_2 result, boolean local) {
        onDataLoaded(result);
    }

    /**
     * A page that could not be loaded.
     */
    @Override
    public void onReadyChanged(boolean load) {
        onError();
    }

    @Override
    public void onNoData() {
        entries = new Array<PendingSpawn>();
        state = 2;
    }

    @Override
    public void onError() {
        state = 3;
    }

    @Override
    public void onScoreLoaded(e_2 score, long rank) {
    }
}
