/*
 * Loads the player's friend list from a JSON endpoint, then asks the game server for each friend's
 * saved character data and merges it into the player's save. fetchFriends drives a chain of steps:
 * a request to the platform's friends URL, then onFriendsLoaded to build the (id, name) list, then
 * uploadFriends to send that list, then mSuccessCb to merge the server reply. Every path ends in
 * finish(), which reports to the callback given to fetchFriends. mLoading blocks overlapping runs,
 * and mFinished sends any later call straight to the callback. createInstance must run before
 * getInstance returns anything but null.
 */
package com.zensarel.game.zombieage3.utils;

import android.util.Pair;

import com.badlogic.gdx.utils.Array;
import com.facebook.AccessToken;
import com.zensarel.game.fw.utils.Logger;
import config.AdConfig;
import com.zensarel.game.fw.utils.RemoteImageLoader;
import com.zensarel.game.zombieage3.data.Character;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.DataPlayer;

import org.andengine.util.call.Callback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBFriendManager
{
    /**
     * Set only by createInstance; until then getInstance returns null.
     */
    private static FBFriendManager instance;

    public static FBFriendManager getInstance()
    {
        return instance;
    }

    public static void createInstance()
    {
        instance = new FBFriendManager();
    }

    private FBFriendManager()
    {

    }

    private boolean mLoading = false;
    /**
     * Pairs of (friend id, display name), filled by onFriendsLoaded without the player's own id.
     * The list is both the upload payload and the source of names for entries in the server reply.
     */
    private Array<Pair<String, String>> mFriendList = new Array<Pair<String, String>>();
    private boolean mFriendsLoaded = false;
    /**
     * finish() sets this on every outcome, including errors, so once any run ends, later calls to
     * fetchFriends report completion at once without new requests.
     */
    private boolean mFinished = false;
    private Callback<Void> mFinishCb;

    public boolean isFinished()
    {
        return mFinished;
    }

    public void fetchFriends(Callback<Void> finishCb)
    {
        // A second call while a run is in progress is ignored and its callback is dropped; the
        // first caller's callback stays in mFinishCb.
        if (mLoading)
            return;

        mLoading = true;
        mFinishCb = finishCb;

        if (mFinished)
        {
            finish();
            return;
        }

        // When the friend list is already built, only the server step is repeated.
        if (mFriendsLoaded)
        {
            uploadFriends();
        }
        else
        {
            int FB = GameData.getPlatform();
            String fbUrl = GameData.getFriendsUrl(FB);
            RemoteImageLoader.getInstance().loadJson(fbUrl, new RemoteImageLoader.ImageCallback() {

                @Override
                public void onError()
                {
                    Logger.debug("FBFriendManager::load getAllFriendPlayed onErrorCallback");

                    finish();
                }

                @Override
                public void onLoaded(JSONObject json)
                {
                    Logger.debug("FBFriendManager::load getAllFriendPlayed successCallback = "
                            + json.toString());
                    onFriendsLoaded(json);
                }
            });
        }
    }

    private Callback<Void> mFailCb = new Callback<Void>() {

        @Override
        public void onCallback(Void pCbValue)
        {
            Logger.debug("FBFriendManager::mFetchFriendFailedCallBack::onCallback()");

            finish();
        }
    };

    private Callback<String> mSuccessCb = new Callback<String>() {

        @Override
        public void onCallback(String pCallbackValue)
        {
            boolean error = true;
            try
            {
                JSONObject json = new JSONObject(pCallbackValue);
                // The reply must carry a code that HttpConnectionTask accepts as success, plus a
                // result array; otherwise error stays true and the fail callback runs below.
                String code = json.getString("code");
                if (HttpConnectionTask.isSuccessCode(code))
                {
                    JSONArray playerJsonArray = json.getJSONArray("result");
                    int count = playerJsonArray.length();

                    DataPlayer dataPlayer = GameData.getInstance().getSaveData().getDataPlayer();
                    // beginFriendUpdate and endFriendUpdate bracket the merge; the finally block
                    // makes sure the end call runs even when a JSON lookup throws partway through.
                    dataPlayer.beginFriendUpdate();
                    try
                    {
                        for (int i = 0; i < count; i++)
                        {
                            JSONObject playerJson = playerJsonArray.getJSONObject(i);
                            String facebookId = playerJson.getString("facebookid");
                            String dataFromServer = playerJson.getString("data");

                            // entries whose data is not valid are skipped
                            if (Character.isValidData(dataFromServer))
                            {
                                // Example: with mFriendList holding ("123", "Ann"), an entry with
                                // facebookid "123" in any case is named "Ann", while an id not in
                                // the list keeps the name "player".
                                String name = "player";
                                for (int k = 0; k < mFriendList.size; k++)
                                {
                                    Pair<String, String> pair = mFriendList.get(k);
                                    if (pair.first.equalsIgnoreCase(facebookId))
                                    {
                                        name = pair.second;
                                        break;
                                    }
                                }

                                Character dataPla = dataPlayer.getFriend(facebookId);
                                dataPla.loadData(dataFromServer, name);
                                Logger.debug(
                                        "FBFriendManager::mFetchFriendSuccessedCallBack::onCallback() dataFromServer add = ",
                                        dataPla.getId(), dataPla.getName());
                                // Only entries that pass validation are marked current; skipped
                                // entries keep their previous state.
                                dataPla.setOutdated(false);
                            }
                        }
                    }
                    finally
                    {
                        dataPlayer.endFriendUpdate();
                    }
                    // Saves whenever the reply held any entries, even if none passed validation.
                    if (count > 0)
                        dataPlayer.save();
                    mFinished = true;
                    finish();
                    error = false;
                }
            }
            catch (Exception e)
            {
                Logger.debug("FBFriendManager::mFetchFriendSuccessedCallBack::onCallback() Exception");
                if (AdConfig.isDebug())
                    e.printStackTrace();
            }

            // error turns false only after the merge and finish() complete, so a non-success code
            // or any exception before that point ends the run through mFailCb.
            if (error)
            {
                mFailCb.onCallback(null);
            }
        }
    };

    private void uploadFriends()
    {
        // An empty list skips the server call and ends the run directly.
        if (mFriendList.size > 0)
        {
            ServerApi.fetchFriendsData(mFriendList, mSuccessCb, mFailCb);
        }
        else
        {
            finish();
        }
    }

    private void onFriendsLoaded(JSONObject response)
    {
        try
        {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            String playerId;
            // With no usable access token, the id saved in the user info is used. A valid token's
            // id is written back to the user info, so later runs without a token still have it.
            if (accessToken == null || accessToken.isExpired())
            {
                playerId = GameData.getInstance().getUserInfo().getFacebookId();
            }
            else
            {
                playerId = accessToken.getUserId();
                GameData.getInstance().getUserInfo().setFacebookId(playerId);
            }
            // A null response skips parsing and goes straight to the upload with whatever
            // mFriendList already holds.
            if (response != null)
            {
                JSONArray data = response.getJSONArray("data");
                int count = data.length();

                Logger.debug("FBFriendManager::friendGetLoaded() - totalFriendsOnFBPlayingThisGame = ",
                        count);
                // An empty data array ends the run without setting mFriendsLoaded.
                if (count <= 0)
                {
                    finish();
                    return;
                }

                String fbId;
                String name;
                JSONObject friendObj;

                // Cleared so that a reload replaces the previous list instead of appending to it.
                mFriendList.clear();

                for (int i = 0; i < count; i++)
                {
                    friendObj = data.getJSONObject(i);
                    fbId = friendObj.getString("id");
                    // The player's own id is left out, compared case-insensitively; for example,
                    // data ids "1" and "2" with player "2" give a list holding only "1".
                    if (!fbId.equalsIgnoreCase(playerId))
                    {
                        name = friendObj.getString("name");
                        Pair<String, String> pair = new Pair<String, String>(fbId, name);
                        mFriendList.add(pair);
                    }
                }
            }
            mFriendsLoaded = true;
            uploadFriends();
        }
        catch (JSONException e)
        {
            if (AdConfig.isDebug())
            {
                Logger.debug("FBFriendManager::friendGetLoaded() exception");
                e.printStackTrace();
            }
            // Any JSON error, such as a missing data, id or name field, ends the run without
            // marking the friend list as loaded.
            finish();
        }
    }

    private void finish()
    {
        // Clearing mLoading lets a new fetchFriends call through; the stored callback is optional
        // and receives null.
        mLoading = false;
        mFinished = true;
        if (mFinishCb != null)
            mFinishCb.onCallback(null);
    }
}
