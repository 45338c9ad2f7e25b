/*
 * Connects an abstract game activity to the Google Play games library. Many public methods first
 * check H0() and, when it is false, call y0() or skip the request; otherwise they pass C0() to an
 * e_2 entry point, which either starts a screen for a result or registers a callback on a pending
 * result. Screen results come back through onActivityResult, which sends auto-match and invitation
 * results into room setup and handles the waiting room. The short-named overrides receive room and
 * participant events and forward them to gameController. Query results go to the supplied
 * PlayerDataListener, ScoreListener or PlayerListCallback. Cloud saves run one job at a time:
 * openCloudSnapshotToProcess opens a snapshot, processCloudSnapshotOpenResult and
 * resolveCloudSnapshotConflict retry on status 4004, and the outcome reaches cloudSaveListener,
 * after which writeDataToCloud can commit a payload.
 */
package com.zensarel.game.fw.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.common.api.t;
import com.google.android.gms.common.data.a_2;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.a0.k;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.e_2;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.b_2;
import com.google.android.gms.games.multiplayer.realtime.f_2;
import com.google.android.gms.games.multiplayer.realtime.h;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerController;
import com.zensarel.game.fw.utils.DataStore;

import app.game.framework.common.CloudSaveListener;
import com.zensarel.game.fw.utils.Logger;
import config.AdConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.andengine.util.call.Callback;

/**
 * Implements the four room and invitation listener interfaces itself, so `this` is passed as both
 * listeners to every room config builder (f and i) and to the q.a registration in u().
 */
public abstract class GSActivity extends BaseGameActivity implements
        b_2, f_2, h, e_2

{
    /**
     * onSignedIn is called from u() before any cloud or room work starts; onSignedOut is called
     * from h().
     */
    public interface SignInListener {
        void onSignedIn();

        void onSignedOut();
    }

    /**
     * Every caller in this class that reaches onPlayersLoaded closes the buffer right after the
     * call returns, so implementations must copy any data they keep.
     */
    public interface PlayerListCallback {
        void onPlayersLoaded(com.google.android.gms.games.a0.f_2 result);

        void onError();
    }

    /**
     * onScoreLoaded receives (null, -1) when the current player's id has no entry in the loaded
     * buffer; onError covers a non-zero status.
     */
    public interface ScoreListener {
        void onScoreLoaded(com.google.android.gms.games.a0.e_2 score, long rank);

        void onError();
    }

    /**
     * Each member is fed by a different loader: onDataLoaded and onError by
     * loadLeaderboardTopScores, onDataUpdated and onReadyChanged by loadLeaderboardPage, and
     * onScoreLoaded and onNoData by loadPlayerScore.
     */
    public interface PlayerDataListener {
        void onDataLoaded(com.google.android.gms.games.a0.f_2 result);

        void onDataUpdated(com.google.android.gms.games.a0.f_2 result, boolean local);

        void onReadyChanged(boolean load);

        void onNoData();

        void onError();

        void onScoreLoaded(com.google.android.gms.games.a0.e_2 score, long rank);
    }

    public static final int REQUEST_ACHIEVEMENTS = 1;
    public static final int REQUEST_LEADERBOARD = 2;
    /**
     * Shares value 2 with REQUEST_LEADERBOARD, so a result from the events screen takes the
     * leaderboard branch of onActivityResult.
     */
    public static final int REQUEST_EVENTS = 2;

    /**
     * This constant and the next three share value 1 with REQUEST_ACHIEVEMENTS, and
     * onActivityResult tells request codes apart only by value.
     */
    protected static final int REQUEST_SIGN_IN = 1;

    protected static final int REQUEST_RESOLVE_ERROR = 1;

    protected static final int REQUEST_RECOVER = 1;

    protected static final int REQUEST_CONNECT = 1;

    /**
     * These three codes are routed in onActivityResult to handleAutoMatchResult,
     * handleInvitationInboxResult and the waiting-room branch, in that order.
     */
    public final static int REQUEST_AUTO_MATCH = 10000;
    public final static int REQUEST_INVITATION_INBOX = 10001;
    public final static int REQUEST_WAITING_ROOM = 10002;
    /**
     * Used by showSavedGamesSelect. The switch in onActivityResult has no case for 9002, so that
     * result reaches only super.onActivityResult.
     */
    private static final int REQUEST_SAVED_GAMES = 9002;

    /**
     * These differ from the platform's Activity.RESULT_OK (-1), which is the value the result
     * handlers below compare against.
     */
    public final static int RESULT_OK_CODE = 0;
    public final static int RESULT_CANCEL_CODE = 1;

    // GAME CODE
    protected int pendingAction;

    /**
     * Only one listener of each kind is held, and a later setter call replaces the earlier one.
     */
    private SignInListener signInListener;
    private PlayerDataListener playerDataListener;

    /* Controller */
    protected MultiplayerController gameController;

    /* CLOUD SAVE */
    private static final int MAX_SNAPSHOT_RETRIES = 3;
    /**
     * Must be set through setCloudSaveListener before openCloudSnapshotToProcess will do anything;
     * its getName() supplies the snapshot name to open.
     */
    private CloudSaveListener cloudSaveListener;
    /**
     * True from the moment a snapshot open is issued until processCloudSnapshotOpenResult reaches
     * a final outcome, including every conflict retry; open requests made in that window are
     * ignored.
     */
    private boolean cloudJobProcessing;
    /**
     * 0 means a read job, which opens with the last flag false and reports through the read
     * callbacks; any other value is treated as a write job.
     */
    private int cloudJobType;

    /* DATA STORE */
    protected DataStore saveData;

    protected final int connectionMode = 2;

    /**
     * Set by finishWaitingRoom and cleared by startWaitingRoom; while it is true,
     * REQUEST_WAITING_ROOM results are ignored.
     */
    protected boolean roomLeaving = false;

    /**
     * Clears roomLeaving first so that the result of this new waiting-room screen is handled.
     * Reached from c() and e() on status 0.
     */
    private void startWaitingRoom(Room room) {
        roomLeaving = false;
        Intent intent = com.google.android.gms.games.e_2.s
                .l(C0(), room, 2);
        startActivityForResult(intent, REQUEST_WAITING_ROOM);
    }

    /**
     * Runs only after the waiting room returns RESULT_OK, and only after finishWaitingRoom has set
     * roomLeaving.
     */
    private void resetRoomState() {
        gameController.startMatch();
    }

    /**
     * roomLeaving is set before finishActivity, so any result delivered for the closed waiting
     * room is skipped by onActivityResult.
     */
    private void finishWaitingRoom() {
        roomLeaving = true;
        finishActivity(REQUEST_WAITING_ROOM);
    }

    /**
     * Uses the default locale and time zone. writeDataToCloud's debug log repeats the same pattern
     * inline.
     */
    private String formatTimestamp(long timeStamp) {
        return new SimpleDateFormat("dd/MM/yyyy hh:mm:ss").format(new Date(
                timeStamp));
    }

    public Player getCurrentPlayer() {
        return com.google.android.gms.games.e_2.u
                .i(C0());
    }

    /**
     * loadPlayerScore calls this once for every loaded entry, whereas loadCurrentPlayerScore reads
     * the same f(C0()) value once per response.
     */
    public String getCurrentPlayerId() {
        return com.google.android.gms.games.e_2.u
                .f(C0());
    }

    public String getCurrentPlayerName() {
        return com.google.android.gms.games.e_2.u
                .i(C0()).getDisplayName();
    }

    /**
     * This is the only use of gameController that checks for null. Every room callback below
     * dereferences it directly, so it must be assigned before rooms are joined or created.
     */
    public void notifyGameReady() {
        if (gameController != null) {
            gameController.onGameReady();
        }
    }

    /**
     * Read and cleared by resendPendingInvitation; nothing in this class sets it to a non-null
     * value.
     */
    protected String pendingInvitationId = null;

    /**
     * Builds a room config with this activity as both listeners and the given invitation id, then
     * submits it through e_2.s.h, whereas handleAutoMatchResult and startQuickMatch use e_2.s.g.
     * Called from the invitation inbox result, from u() when E0() is non-null, and from
     * resendPendingInvitation.
     */
    private void joinRoomFromInvitation(String invitationId) {
        com.google.android.gms.games.multiplayer.realtime.d_2.a_2 roomConfigBuilder = com.google.android.gms.games.multiplayer.realtime.d_2
                .b(this);
        roomConfigBuilder.e(invitationId);
        roomConfigBuilder.f(this);
        roomConfigBuilder.i(this);
        com.google.android.gms.games.e_2.s
                .h(C0(), roomConfigBuilder.c());
    }

    /**
     * Decoded afresh on every call, and writeDataToCloud calls it each time it builds a metadata
     * change.
     */
    private Bitmap loadAppIcon() {
        return BitmapFactory.decodeResource(getResources(),
                com.zensarel.game.zombie3hd.R.drawable.ic_launcher);
    }

    // Handle the result of the invitation inbox
    private void handleInvitationInboxResult(int response, Intent data) {
        // Only a result equal to Activity.RESULT_OK (-1) continues. On that path, data must be
        // non-null and carry an "invitation" parcelable, or the lookup throws a
        // NullPointerException.
        Logger.info("GSActivity::handleInvitationInboxResult(String arg0)", response);
        if (response != RESULT_OK) {
            return;
        }

        Invitation invite = data.getExtras().getParcelable(
                "invitation");
        joinRoomFromInvitation(invite.J3());
    }

    /**
     * Reads the chosen players and the auto-match bounds from the result of the screen that
     * showPlayerSelect starts, then submits a room config through e_2.s.g.
     */
    private void handleAutoMatchResult(int response, Intent data) {
        // get the playerIds to invite from the data
        if (response != RESULT_OK) {
            return;
        }

        ArrayList<String> participants = data
                .getStringArrayListExtra("players");
        int minAutoPlayers = data
                .getIntExtra("min_automatch_players", 0);
        int maxAutoPlayers = data
                .getIntExtra("max_automatch_players", 0);

        Bundle autoMatchBundle = null;
        // A bundle is attached only if either bound is positive. For example, min 1 and max 1 give
        // d_2.c(1, 1, 0). The values 0 and 0, which are the defaults when the extras are absent,
        // leave the builder without a bundle.
        if (minAutoPlayers > 0 || maxAutoPlayers > 0) {
            autoMatchBundle = com.google.android.gms.games.multiplayer.realtime.d_2.c(
                    minAutoPlayers, maxAutoPlayers, 0);
        }

        com.google.android.gms.games.multiplayer.realtime.d_2.a_2 roomConfigBuilder = com.google.android.gms.games.multiplayer.realtime.d_2
                .b(this);
        roomConfigBuilder.a(participants);
        roomConfigBuilder.f(this);
        roomConfigBuilder.i(this);

        if (autoMatchBundle != null) {
            roomConfigBuilder.d(autoMatchBundle);
        }

        com.google.android.gms.games.e_2.s
                .g(C0(), roomConfigBuilder.c());
    }

    // Leave the room.
    private void leaveRoom() {
        // Delegates to gameController; reached when the waiting room returns 10005.
        Logger.info("GSActivity::leaveRoom(String arg0)");
        gameController.leaveRoom();
    }

    /**
     * Posts y0() to the UI thread, whereas ensureSignedIn and the show methods call y0() directly.
     */
    public void promptSignInOnUiThread() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                y0();
            }
        });
    }

    /**
     * Returns true and calls notifyGameReady when H0() holds. Otherwise it calls y0() and returns
     * false, and notifyGameReady is later reached only from u() when E0() is null.
     */
    public boolean ensureSignedIn() {
        if (H0()) {
            notifyGameReady();
            return true;
        }

        y0();
        return false;
    }

    // Keeps loading further pages until no new scores arrive, then hands the buffer to the callback.
    private void loadAllSnapshotPages(final com.google.android.gms.games.a0.f_2 snapshotMetadataPage,
                                      final int currentSize, final PlayerListCallback callback) {
        // Each response compares the count of the returned buffer with currentSize. Growth
        // recurses with the new count; no growth, or a non-zero status, hands snapshotMetadataPage
        // to the callback and closes it. Example: loadAllScores starts at 0, a first response with
        // 25 entries recurses with 25, and a second with 25 gives diff 0 and ends. The same page
        // object is passed to j on every round.
        com.google.android.gms.games.e_2.p
                .j(C0(), snapshotMetadataPage,
                        25, 0)
                .h(new com.google.android.gms.common.api.t<k.c_2>() {
                    @Override
                    public void a(com.google.android.gms.games.a0.k.c_2 snapshotMetadataResult) {
                        if (snapshotMetadataResult.getStatus().i4() == 0) {
                            final a_2 snapshotMetadataBuffer = snapshotMetadataResult
                                    .H3();
                            int diff = snapshotMetadataBuffer.getCount()
                                    - currentSize;
                            if (diff > 0) {
                                loadAllSnapshotPages(snapshotMetadataPage,
                                        snapshotMetadataBuffer.getCount(),
                                        callback);
                            } else {
                                if (callback != null) {
                                    callback.onPlayersLoaded(snapshotMetadataPage);
                                }

                                snapshotMetadataPage.close();
                            }
                            // The per-response buffer is closed whether or not another round
                            // follows; only snapshotMetadataPage outlives it.
                            snapshotMetadataBuffer.close();
                        } else {
                            if (callback != null) {
                                callback.onPlayersLoaded(snapshotMetadataPage);
                            }
                            snapshotMetadataPage.close();
                        }
                    }
                });
    }

    /**
     * Unlike showEvents and the other show methods, this posts y0() through promptSignInOnUiThread
     * and records no pendingAction.
     */
    public void showSavedGamesSelect() {
        if (!H0()) {
            Logger.debug("GSActivity::showSavedGamesSelect() notSignIn");
            promptSignInOnUiThread();
            return;
        }
        Intent savedGamesIntent = com.google.android.gms.games.e_2.w
                .k(C0(), "Saved Games",
                        false, true, 10000);
        startActivityForResult(savedGamesIntent, REQUEST_SAVED_GAMES);
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // super runs first for every request code, so the base class still sees results that this
        // switch ignores or shares values with.
        super.onActivityResult(arg0, arg1, arg2);
        Logger.info("GSActivity::onActivityResult(String arg0)", arg0, arg1);
        switch (arg0) {
            case REQUEST_AUTO_MATCH:
                handleAutoMatchResult(arg1, arg2);
                break;
            case REQUEST_INVITATION_INBOX:
                handleInvitationInboxResult(arg1, arg2);
                break;
            case REQUEST_WAITING_ROOM:
                // roomLeaving is true after finishWaitingRoom, so a further waiting-room result is
                // ignored until startWaitingRoom runs again.
                if (roomLeaving) {
                    break;
                }

                // Compares against Activity.RESULT_OK. A 10005 result leaves the room, and any
                // other result code does nothing.
                if (arg1 == RESULT_OK) {
                    finishWaitingRoom();
                    resetRoomState();
                } else if (arg1 == 10005) {
                    leaveRoom();
                }
                break;
            // This branch also receives REQUEST_EVENTS results (value 2) and any request code 1.
            // On result 10001 with a non-null C0(), it calls C0().i().
            case REQUEST_ACHIEVEMENTS:
            case REQUEST_LEADERBOARD:
                if (arg1 == 10001 && C0() != null) {
                    C0().i();
                }
                break;
        }
    }

    /**
     * When H0() is false, y0() runs and pendingAction records which screen was asked for; this
     * class never reopens that screen itself.
     */
    public void showEvents() {
        if (H0()) {
            startActivityForResult(
                    com.google.android.gms.games.e_2
                            .O(C0()), REQUEST_EVENTS);
        } else {
            y0();
            pendingAction = REQUEST_EVENTS;
        }
    }

    /**
     * Follows the same pattern as showEvents, opening p.d(C0()) under REQUEST_LEADERBOARD.
     */
    public void showLeaderboards() {

        if (H0()) {
            startActivityForResult(
                    com.google.android.gms.games.e_2.p
                            .d(C0()), REQUEST_LEADERBOARD);
        } else {
            y0();
            pendingAction = REQUEST_LEADERBOARD;
        }
    }

    public void showAchievements() {
        if (H0()) {
            startActivityForResult(
                    com.google.android.gms.games.e_2.m
                            .g(C0()), REQUEST_ACHIEVEMENTS);
        } else {
            y0();
            pendingAction = REQUEST_ACHIEVEMENTS;
        }
    }

    /**
     * pendingAction holds only the request code, so the leaderboard id is not kept for a later
     * attempt.
     */
    public void showLeaderboard(String idleaderboard) {

        if (H0()) {
            startActivityForResult(
                    com.google.android.gms.games.e_2.p
                            .m(C0(), idleaderboard), REQUEST_LEADERBOARD);
        } else {
            y0();
            pendingAction = REQUEST_LEADERBOARD;
        }
    }

    @Override
    public void M0() {
        D.T();
    }

    /**
     * Does nothing, and never calls y0(), when H0() is false. The callback runs only for status 0
     * or 3003 and receives the achievement id, so it must be non-null in those cases; any other
     * status produces no callback.
     */
    public void reportAchievement(final String idAchievement,
                                  final Callback<String> callback) {

        if (H0()) {

            com.google.android.gms.games.e_2.m
                    .d(C0(), idAchievement)
                    .h(new t<com.google.android.gms.games.achievement.b_2.b_3>() {

                        @Override
                        public void a(com.google.android.gms.games.achievement.b_2.b_3 arg0) {
                            final int result = arg0.getStatus().i4();
                            if (result == 3003 || result == 0) {
                                callback.onCallback(idAchievement);
                            }
                        }

                    });
        }
    }

    /**
     * Scores of zero or below are dropped before the H0() check, and neither path reports anything
     * back.
     */
    public void submitScore(String id, long score) {
        if (score <= 0) {
            return;
        }

        if (H0()) {
            Logger.debug("GSActivity::submitScore() pScore = ", score);
            com.google.android.gms.games.e_2.p
                    .l(C0(), id, score);
        }
    }

    /**
     * Unlike handleAutoMatchResult, this lists no players. The room config carries only the
     * auto-match bundle, with both bounds set to 1 and a third value of 0.
     */
    public void startQuickMatch() {
        int minQuickPlayers = 1; // 1 other player must be auto-matched
        int maxQuickPlayers = 1; // 1 other player must be auto-matched
        long exclusiveCodeout = 0;

        Bundle autoMatchBundle = com.google.android.gms.games.multiplayer.realtime.d_2
                .c(minQuickPlayers, maxQuickPlayers,
                        exclusiveCodeout);

        com.google.android.gms.games.multiplayer.realtime.d_2.a_2 roomConfigBuilder = com.google.android.gms.games.multiplayer.realtime.d_2
                .b(this);
        roomConfigBuilder.f(this);
        roomConfigBuilder.i(this);
        roomConfigBuilder.d(autoMatchBundle);

        com.google.android.gms.games.e_2.s
                .g(
                        C0(), roomConfigBuilder.c());
    }

    /**
     * Sends the fixed values 2 and 1 before maxResults. loadSocial does not change the request; it
     * is only forwarded to onDataUpdated or onReadyChanged. The H3() buffer goes to the listener
     * and is not closed here.
     */
    public void loadLeaderboardPage(String leaderboardId, int maxResults,
                                    final boolean loadSocial) {
        if (!H0()) {
            y0();
            return;
        }
        com.google.android.gms.games.e_2.p
                .h(C0(), leaderboardId, 2, 1, maxResults, true)
                .h(new t<k.c_2>() {

                    @Override
                    public void a(k.c_2 r) {
                        if (r.getStatus().i4() == 0) {
                            if (playerDataListener != null) {
                                playerDataListener.onDataUpdated(r.H3(),
                                        loadSocial);
                            }
                        } else {
                            if (playerDataListener != null) {
                                playerDataListener.onReadyChanged(loadSocial);
                            }
                        }
                    }

                });
    }

    /**
     * Makes the same request as loadLeaderboardPage but with 0 in the collection slot. Success
     * hands H3() to onDataLoaded without closing it, and failure calls onError.
     */
    public void loadLeaderboardTopScores(String leaderboardId, int maxResults) {

        if (!H0()) {
            y0();
            return;
        }

        com.google.android.gms.games.e_2.p
                .h(C0(), leaderboardId, 2, 0,
                        maxResults, true)
                .h(new t<k.c_2>() {

                    @Override
                    public void a(k.c_2 r) {
                        if (r.getStatus().i4() == 0) {
                            if (playerDataListener != null) {
                                playerDataListener.onDataLoaded(r.H3());
                            }
                        } else {
                            if (playerDataListener != null) {
                                playerDataListener.onError();
                            }
                        }
                    }

                });
    }

    /**
     * Requests through p.g with 2, the friends flag as 1 or 0, and 2. On status 0, each entry's
     * S0().Z3() id is compared case-insensitively with getCurrentPlayerId().
     */
    public void loadPlayerScore(String leaderboardId, boolean friends) {

        if (!H0()) {
            y0();
            return;
        }

        // check score of current player
        com.google.android.gms.games.e_2.p
                .g(C0(), leaderboardId, 2, friends ? 1 : 0,
                        2, true)
                .h(new t<k.c_2>() {

                    @Override
                    public void a(k.c_2 arg0) {
                        if (arg0.getStatus().i4() == 0) {
                            com.google.android.gms.games.a0.f_2 scores = arg0.H3();
                            if (scores != null) {
                                final int size = scores.getCount();

                                boolean isExist = false;

                                // The loop does not stop at a match, so each matching entry
                                // triggers onScoreLoaded with that entry and its O1() value.
                                for (int i = 0; i < size; i++) {
                                    if (scores.get(i).S0()
                                            .Z3()
                                            .equalsIgnoreCase(getCurrentPlayerId())) {
                                        isExist = true;
                                        if (playerDataListener != null) {
                                            playerDataListener
                                                    .onScoreLoaded(
                                                            scores.get(i), scores
                                                                    .get(i).O1());
                                        }
                                    }
                                }
                                // No match gives onScoreLoaded(null, -1), while a null buffer on
                                // status 0 gives no callback at all.
                                if (!isExist) {
                                    if (playerDataListener != null) {
                                        playerDataListener.onScoreLoaded(null, -1);
                                    }
                                }
                                scores.close();
                            }
                        } else {
                            // Any non-zero status ends in onNoData, not onError.
                            if (playerDataListener != null) {
                                playerDataListener.onNoData();
                            }
                        }
                    }
                });
    }

    /**
     * timeSpan is passed as given, and social becomes collection 1 or 0. Results go to the
     * supplied callback rather than playerDataListener, and with a null callback nothing is
     * reported.
     */
    public void loadCurrentPlayerScore(String leaderboardId, boolean social,
                                       int timeSpan, final ScoreListener callback) {
        if (!H0()) {
            y0();
            return;
        }

        int collection = social ? 1 : 0;

        // check score of current player
        com.google.android.gms.games.e_2.p
                .g(C0(), leaderboardId, timeSpan, collection,
                        2, true)
                .h(new t<k.c_2>() {

                    @Override
                    public void a(k.c_2 arg0) {
                        if (callback != null) {
                            com.google.android.gms.games.a0.f_2 scores = arg0.H3();
                            /* check status code to process result correctly*/
                            if (arg0.getStatus().i4() == 0) {
                                final int size = scores.getCount();

                                boolean isExist = false;
                                final String currentId = com.google.android.gms.games.e_2.u
                                        .f(C0());

                                for (int i = 0; i < size; i++) {
                                    if (scores.get(i).S0()
                                            .Z3()
                                            .equalsIgnoreCase(currentId)) {
                                        isExist = true;
                                        callback.onScoreLoaded(scores.get(i),
                                                scores.get(i).O1());
                                        // Stops at the first match, so the callback fires at most
                                        // once for a found player.
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    callback.onScoreLoaded(null, -1);
                                }
                            } else {
                                callback.onError();
                            }

                            // The buffer is closed after the callback on both status paths, so the
                            // callback must not keep the buffer or its entries.
                            if (scores != null) {
                                scores.close();
                            }
                        }
                    }
                });
    }

    /**
     * Unlike the other loaders, this has no H0() check and no y0() fallback. The first page uses
     * 25 and is handed to loadAllSnapshotPages with currentSize 0, which takes over closing it; on
     * failure the buffer is closed here after onError.
     */
    public void loadAllScores(String leaderboardId, int timeSpan, int collection,
                              final PlayerListCallback callback) {
        com.google.android.gms.games.e_2.p
                .h(C0(), leaderboardId, timeSpan, collection,
                        25, true)
                .h(new t<k.c_2>() {

                    @Override
                    public void a(k.c_2 r) {
                        com.google.android.gms.games.a0.f_2 scores = r.H3();
                        if (r.getStatus().i4() == 0) {
                            loadAllSnapshotPages(scores, 0, callback);
                        } else {
                            if (callback != null) {
                                callback.onError();
                            }
                            if (scores != null) {
                                scores.close();
                            }
                        }
                    }
                });
    }

    /**
     * range is sent as the result count. The buffer goes to onPlayersLoaded and is closed right
     * after, even when the callback is null.
     */
    public void loadScoresRange(String leaderboardId, int range, int collection,
                                int timeSpan, final PlayerListCallback callback) {

        if (!H0()) {
            y0();
            return;
        }

        com.google.android.gms.games.e_2.p
                .h(C0(), leaderboardId, timeSpan, collection,
                        range, true)
                .h(new t<k.c_2>() {

                    @Override
                    public void a(k.c_2 r) {
                        /* Prepare data for player list */
                        com.google.android.gms.games.a0.f_2 scores = r.H3();
                        if (callback != null) {
                            if (r.getStatus().i4() == 0) {

                                callback.onPlayersLoaded(scores);
                            } else {
                                callback.onError();
                            }
                        }

                        if (scores != null) {
                            scores.close();
                        }
                    }
                });
    }

    /**
     * Starts the screen whose result handleAutoMatchResult reads, passing 1 and 1, with no H0()
     * check.
     */
    public void showPlayerSelect() {
        // show list of invitable players
        Intent intent = com.google.android.gms.games.e_2.s
                .b(C0(), 1, 1);
        startActivityForResult(intent, REQUEST_AUTO_MATCH);
    }

    /**
     * The result of this screen feeds handleInvitationInboxResult.
     */
    public void showInvitationInbox() {
        startActivityForResult(
                com.google.android.gms.games.e_2.q
                        .b(C0()), REQUEST_INVITATION_INBOX);
    }

    /**
     * The id is cleared after the join is submitted, so a repeated call passes null.
     */
    public void resendPendingInvitation() {
        joinRoomFromInvitation(pendingInvitationId);
        pendingInvitationId = null;
    }

    // Handles an opened snapshot; a conflict is resolved up to MAX_SNAPSHOT_RETRIES times.
    private void processCloudSnapshotOpenResult(
            final com.google.android.gms.games.snapshot.c_2.d_2 result,
            final int retryCount) {
        // current_retry_count counts this attempt: the first open passes 0 and becomes 1, and each
        // resolution feeds its count back in. So 4004 is resolved at counts 1, 2 and 3, and at
        // count 4 C2() is taken as it is. Of the two snapshots, the one with the larger C().r1()
        // is written back, and on a tie C2() wins.
        int current_retry_count = retryCount + 1;

        com.google.android.gms.games.snapshot.Snapshot snapshot = null;
        boolean isError = false;

        if (result != null) {

            int statusCode = result.getStatus().i4();
            Logger.debug(
                    "GSActivity::processCloudSnapshotOpenResult() statusCode",
                    statusCode);
            switch (statusCode) {

                case 0:
                    snapshot = result.C2();
                    break;
                case 4002:
                    snapshot = result.C2();
                    break;
                // 4000 sets neither snapshot nor isError, so the listener gets the success
                // callback with a null snapshot.
                case 4000:
                    break;
                case 4004:
                    if (current_retry_count <= MAX_SNAPSHOT_RETRIES) {
                        com.google.android.gms.games.snapshot.Snapshot snapshot_src = result
                                .C2();

                        com.google.android.gms.games.snapshot.Snapshot snapshot_dst = result
                                .O2();
                        Logger.debug(
                                "GSActivity::processCloudSnapshotOpenResult() snapshot",
                                snapshot_src.C()
                                        .getDescription());

                        Logger.debug(
                                "GSActivity::processCloudSnapshotOpenResult() conflictSnapshot",
                                snapshot_dst.C()
                                        .getDescription());

                        com.google.android.gms.games.snapshot.Snapshot snapshotToWrite = snapshot_src;

                        if (snapshot_src.C().r1() < snapshot_dst.C()
                                .r1()) {
                            snapshotToWrite = snapshot_dst;
                        }

                        String conflictId = result.f4();
                        resolveCloudSnapshotConflict(conflictId,
                                current_retry_count, snapshotToWrite);
                        // Returning here leaves cloudJobProcessing true while the background
                        // resolution runs.
                        return;
                    } else {
                        snapshot = result.C2();
                    }

                    break;
                // Every other status, and a null result, reports failure through the failure
                // callback for the current job type.
                default:
                    isError = true;
                    break;
            }
        } else {
            isError = true;
        }

        // Cleared before the listener is called, so the listener can start the next job from
        // inside its callback.
        cloudJobProcessing = false;

        if (snapshot == null) {
            Logger.debug(
                    "GSActivity::processCloudSnapshotOpenResult() snapshot",
                    "null");

        } else {
            Logger.debug(
                    "GSActivity::processCloudSnapshotOpenResult() snapshot",
                    snapshot.C().getDescription());
        }

        // cloudJobType alone selects the read or the write callbacks. When cloudSaveListener is
        // null nothing is reported, but the job still ends.
        if (cloudJobType == 0) {
            if (cloudSaveListener != null) {
                if (isError) {
                    cloudSaveListener.onReadFailed();
                } else {
                    cloudSaveListener.onSnapshotOpenedForRead(snapshot);
                }
            }
        } else {
            if (cloudSaveListener != null) {
                if (isError) {
                    cloudSaveListener.onWriteFailed();
                } else {
                    cloudSaveListener.onSnapshotOpenedForWrite(snapshot);
                }
            }
        }

    }

    /**
     * The resolve call blocks on d() on the AsyncTask's background thread, and only when C0().u()
     * is true; otherwise null is returned and processCloudSnapshotOpenResult treats it as a
     * failure. onPostExecute passes the outcome back to processCloudSnapshotOpenResult on the UI
     * thread with the same retryCount, which is incremented there.
     */
    private void resolveCloudSnapshotConflict(final String snapshotId,
                                              final int retryCount,
                                              final com.google.android.gms.games.snapshot.Snapshot localSnapshot) {

        Logger.debug("GSActivity::resolveCloudSnapshotConflict() Resolving conflict retry count = ",
                retryCount);
        AsyncTask<Void, Void, com.google.android.gms.games.snapshot.c_2.d_2> asyncTask = new AsyncTask<Void, Void, com.google.android.gms.games.snapshot.c_2.d_2>() {
            @Override
            protected com.google.android.gms.games.snapshot.c_2.d_2 doInBackground(
                    Void... params) {
                // resolve the conflict with the chosen snapshot
                if (C0().u()) {

                    com.google.android.gms.games.snapshot.c_2.d_2 result = com.google.android.gms.games.e_2.w.i(
                            C0(), snapshotId, localSnapshot).d();

                    return result;
                }

                return null;
            }

            @Override
            protected void onPostExecute(
                    com.google.android.gms.games.snapshot.c_2.d_2 openSnapshotResult) {
                Logger.debug("GSActivity::resolveCloudSnapshotConflict() openSnapshotResult ",
                        openSnapshotResult != null ? openSnapshotResult
                                .getStatus().i4() : "null");
                // if the resolved snapshot was successfully written, then we
                // are done resolving the conflict;
                // otherwise, resolve the conflict again
                processCloudSnapshotOpenResult(openSnapshotResult, retryCount);

            }
        };

        asyncTask.execute();
    }

    public void setCloudSaveListener(final CloudSaveListener callback) {
        cloudSaveListener = callback;
    }

    /**
     * Opens cloud for writing or reading
     */
    public void openCloudSnapshotToProcess(int process_type) {
        // Three guards run in order, each returning without any listener callback: H0() false
        // posts y0(), a null cloudSaveListener stops the call, and an active job stops it.
        if (!H0()) {
            Logger.debug(
                    "GSActivity::openCloudSnapshotToProcess() notSignIn");
            promptSignInOnUiThread();
            return;
        }

        if (cloudSaveListener == null) {
            Logger.debug(
                    "GSActivity::openCloudSnapshotToProcess() mCloudSaveListener null");
            return;
        }

        Logger.debug(
                "GSActivity::openCloudSnapshotToProcess() mJobProcessing",
                cloudJobProcessing);
        if (cloudJobProcessing) {
            return;
        }

        // Type and flag are set before the open request so that processCloudSnapshotOpenResult
        // sees the right job type; the last open argument is true for any non-zero type.
        cloudJobType = process_type;
        cloudJobProcessing = true;
        Logger.debug(
                "GSActivity::openCloudSnapshotToProcess() start");

        // Open a snapshot.
        com.google.android.gms.games.e_2.w.j(
                C0(), cloudSaveListener.getName(), cloudJobType != 0)
                .h(new t<com.google.android.gms.games.snapshot.c_2.d_2>() {

                    @Override
                    public void a(com.google.android.gms.games.snapshot.c_2.d_2 result) {

                        Logger.debug(
                                "GSActivity::openCloudSnapshotToProcess() result code",
                                result != null ? result.getStatus().i4()
                                        : "null", "job", cloudJobType);
                        processCloudSnapshotOpenResult(result, 0);
                    }
                });
    }

    /**
     * Fails early through onWriteFailed when dst is null, C0().u() is false or dst.b4() is null.
     * Otherwise Z1 sets the payload, and a metadata change is built with the app icon and the
     * description. A null description becomes "Modified data at: " plus the current time. The
     * change is then committed through e_2.w.c.
     */
    public void writeDataToCloud(com.google.android.gms.games.snapshot.Snapshot dst,
                                 byte[] data, String description) {
        if (dst == null || !C0().u()) {
            if (cloudSaveListener != null) {
                cloudSaveListener.onWriteFailed();
            }

            return;
        }

        if (dst.b4() == null) {
            if (cloudSaveListener != null) {
                cloudSaveListener.onWriteFailed();
            }

            return;
        }

        // Set the data payload for the snapshot
        dst.b4().Z1(data);
        // Create the change operation
        com.google.android.gms.games.snapshot.b_2 metadataChange = new com.google.android.gms.games.snapshot.b_2.a_2()
                .c(loadAppIcon())
                .d(description == null ? "Modified data at: "
                        + Calendar.getInstance().getTime() : description)
                .a();
        com.google.android.gms.games.e_2.w
                .c(C0(), dst, metadataChange)
                .h(new t<com.google.android.gms.games.snapshot.c_2.a_2>() {
                    @Override
                    public void a(com.google.android.gms.games.snapshot.c_2.a_2 snapshotResult) {
                        // Success is judged here by n4(), while the other callbacks compare i4()
                        // with 0. onWriteSuccess receives d2().r1(), the same value the debug
                        // branch formats as a date.
                        if (snapshotResult.getStatus().n4()) {

                            if (AdConfig.isDebug()) {
                                long timeStamp = snapshotResult.d2()
                                        .r1();
                                String date = new SimpleDateFormat(
                                        "dd/MM/yyyy hh:mm:ss").format(new Date(
                                        timeStamp));
                                Logger.debug(
                                        "GSActivity::writeDataToCloud() writeOnCloud Success timeStamp",
                                        timeStamp, date);
                            }

                            if (cloudSaveListener != null) {
                                cloudSaveListener.onWriteSuccess(snapshotResult
                                        .d2().r1());
                            }

                        } else {
                            Logger.debug(
                                    "GSActivity::writeToCloud() writeDataToCloud Failed",
                                    snapshotResult.getStatus()
                                            .i4());

                            if (cloudSaveListener != null) {
                                cloudSaveListener.onWriteFailed();
                            }
                        }
                    }
                });
    }

    public void setPlayerDataListener(final PlayerDataListener pl) {
        playerDataListener = pl;
    }

    public void setSignInListener(SignInListener signInListener) {
        this.signInListener = signInListener;
    }

    /**
     * Has no H0() check; both arguments go straight to o.b.
     */
    public void incrementEvent(String arg0, int arg1) {
        com.google.android.gms.games.e_2.o
                .b(C0(), arg0, arg1);
    }

    /**
     * Only relays to signInListener.onSignedOut.
     */
    @Override
    public void h() {
        if (signInListener != null) {
            signInListener.onSignedOut();
        }
    }

    /**
     * The order matters: the sign-in listener runs first, then any pending cloud job resumes, then
     * this activity is registered through q.a. Only after that does E0() choose between joining
     * that invitation's room and calling notifyGameReady.
     */
    @Override
    public void u() {
        Logger.info("GSActivity::onSignInSucceeded()");

        if (signInListener != null) {
            signInListener.onSignedIn();
        }

        if (cloudSaveListener != null) {
            if (cloudSaveListener.hasPendingJob()) {
                cloudSaveListener.resumePendingJob();
            }
        }
        // invitation code
        com.google.android.gms.games.e_2.q.a(C0(), this);

        if (E0() != null) {
            joinRoomFromInvitation(E0());
        } else {
            notifyGameReady();
        }
    }

    @Override
    public void r(Invitation arg0) {
    }

    /**
     * Hands the room to gameController; like every room callback here, it assumes gameController
     * is set.
     */
    @Override
    public void i(Room room) {
        Logger.info("GSActivity::onConnectedToRoom(String arg0)");
        gameController.onConnectedToRoom(room);
    }

    /**
     * Clears the controller's room before L0 reports the error.
     */
    @Override
    public void y(Room arg0) {
        Logger.info("GSActivity::onDisconnectedFromRoom(String arg0)");
        gameController.setRoom(null);

        L0("error", "game is not ready, try again");
    }

    /**
     * c and e share the same logic: a non-zero status reports through L0, and zero opens the
     * waiting room for that room.
     */
    @Override
    public void c(int p_iStatusCode, Room arg0) {
        if (p_iStatusCode != 0) {
            L0("error", "game is not ready, try again");
            return;
        }

        startWaitingRoom(arg0);
    }

    @Override
    public void e(int p_iStatusCode, Room arg0) {
        if (p_iStatusCode != 0) {
            L0("error", "game is not ready, try again");
            return;
        }

        startWaitingRoom(arg0);
    }

    /**
     * A zero status only refreshes participants; the match itself starts from the waiting room's
     * RESULT_OK in onActivityResult.
     */
    @Override
    public void v(int p_iStatusCode, Room p) {

        Logger.info(
                "GSActivity::onRoomConnected(String arg0)");
        if (p_iStatusCode != 0) {
            L0("error", "game is not ready, try again");
            return;
        }

        gameController.updateParticipants(p.c3());
    }

    /**
     * Each real-time message goes straight to gameController.onMessageReceived.
     */
    @Override
    public void Y(RealTimeMessage arg0) {
        gameController.onMessageReceived(arg0);
    }

    /**
     * This callback and the following room and participant callbacks all push the room's current
     * c3() to gameController, ignoring the participant list they are given.
     */
    @Override
    public void b(Room room, List<String> participants) {
        gameController.updateParticipants(room.c3());
    }

    @Override
    public void g(Room room, List<String> participants) {
        gameController.updateParticipants(room.c3());
    }

    @Override
    public void s(Room room, List<String> participants) {
        gameController.updateParticipants(room.c3());
    }

    @Override
    public void m(Room room, List<String> participants) {
        gameController.updateParticipants(room.c3());
    }

    @Override
    public void l(Room room) {
        gameController.updateParticipants(room.c3());
    }

    @Override
    public void z(Room room, List<String> participants) {
        gameController.updateParticipants(room.c3());
    }

    @Override
    public void p(Room room) {
        gameController.updateParticipants(room.c3());
    }

    /**
     * Participants are refreshed before onPeersConnected, so the controller already holds the new
     * list when that call runs.
     */
    @Override
    public void C(Room arg0, List<String> arg1) {
        gameController.updateParticipants(arg0.c3());
        gameController.onPeersConnected();
    }

    /**
     * Only logs the id.
     */
    @Override
    public void d1(String arg0) {
        Logger.info("GSActivity::onP2PConnected() arg0 = ", arg0);
    }

    @Override
    public void A0(int arg0, String arg1) {

    }

    @Override
    public void c1(String arg0) {

    }

    /**
     * Only logs the id.
     */
    @Override
    public void S0(String arg0) {
        Logger.info("GSActivity::onP2PDisconnected() arg0 = ", arg0);
    }
}
