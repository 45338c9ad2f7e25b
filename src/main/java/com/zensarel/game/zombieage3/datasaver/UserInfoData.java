/*
 * Keeps the player's persisted account fields as keyed children of a DataGroup and registers or
 * updates the account through an AccountTaskRunner. fetchAccountId answers at once from a stored
 * id, or keeps the caller in pendingCallback and runs checkAccountInfo. checkAccountInfo sends the
 * account id, the "za_hd"-prefixed player id and pendingUserName. The runner's reply handler
 * parses the JSON and, on success, applies the name and ban status. It then calls setAccountId2,
 * which saves the id, copies it into GameRef and answers pendingCallback once. Only one callback
 * is held, so a newer unanswered fetch replaces the older one.
 */
package com.zensarel.game.zombieage3.datasaver;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.fw.data.fun.StringData;
import com.zensarel.game.fw.utils.GameRef;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.utils.AccountTaskRunner;
import com.zensarel.game.zombieage3.utils.HttpConnectionTask;
import com.zensarel.game.zombieage3.utils.LoginPrompts;

import config.AdConfig;

import org.andengine.util.call.Callback;
import org.json.JSONObject;

public class UserInfoData extends DataGroup {
	
	private static final int USER_NAME_KEY = 3;
	private static final int ACCOUNT_ID_KEY = 5;
	private static final int LOGIN_TYPE_KEY = 6;
	private static final int FIRST_LOGIN_KEY = 7;
	private static final int REFERRAL_CODE_KEY = 8;
	private static final int FACEBOOK_ID_KEY = 9;
	private static final int BAN_STATUS_KEY = 10;
	private static final int RESTORE_ID_KEY = 11;
	private static final int WARNED_KEY = 12;
	
	private StringData userNameField = add(new StringData(USER_NAME_KEY));
	private StringData referralCodeField = add(new StringData(REFERRAL_CODE_KEY));;
	private StringData accountIdField = add(new StringData(ACCOUNT_ID_KEY));
	private SecureIntData loginTypeField = add(new SecureIntData(LOGIN_TYPE_KEY));
	private BooleanData firstLoginField = add(new BooleanData(FIRST_LOGIN_KEY));
	private StringData facebookIdField = add(new StringData(FACEBOOK_ID_KEY));
	private SecureIntData banStatusField = add(new SecureIntData(BAN_STATUS_KEY));
	/**
	 * restoreIdField is the only int field built with a second constructor argument, -1.
	 */
	private SecureIntData restoreIdField = add(new SecureIntData(RESTORE_ID_KEY, -1));
	private BooleanData warnedField = add(new BooleanData(WARNED_KEY));
	
	/**
	 * The name sent with the latest request, copied into userNameField only after the server
	 * accepts it.
	 */
	private String pendingUserName;
	private Callback<String> pendingCallback;
	private AccountTaskRunner accountTask;
	private GSActivity activity;

	public UserInfoData(int key, GSActivity act) {
		super(key);
		activity = act;
		// The runner's callback is the single place where server replies change fields here.
		accountTask = AccountTaskRunner.create(new Callback<String>() {
			@Override
			public void onCallback(String json) {
				// A null reply changes nothing, and pendingCallback stays waiting.
				if (json != null) {
					try {
						Logger.log("UserInfoData::mUpdateAccountTask json", json);
						JSONObject jInfo = new JSONObject(json);
						String code = jInfo.getString("code");
						// Only code "0" counts as success, and any other code leaves every field
						// as it was.
						if (HttpConnectionTask.isSameText(code, "0")) {
							JSONObject result = jInfo.getJSONObject("result");
							String accountId = result.getString("accountId");
							// optInt falls back to the current value, so a reply without banStatus
							// keeps the stored status.
							banStatusField.setValue(result.optInt("banStatus", banStatusField.getValue()));
							Logger.log("UserInfoData::mUpdateAccountTask accountId", accountId);
							if(accountId != null && accountId.length() > 0) {
								// An empty pendingUserName keeps the stored name and saves only
								// the id.
								if(pendingUserName.length() > 0) {
									userNameField.setValue(pendingUserName);	
								}
								// setAccountId2 saves the id and fires and clears pendingCallback
								// itself.
								setAccountId2(accountId);
								Logger.log("UserInfoData::updateAccSuccessed() #1", userNameField.getValue());
								if(pendingCallback != null) {
									pendingCallback.onCallback(getAccountId());
								}
								pendingCallback = null;
							}
						}
					} catch (Exception ex) {
					}
				}
			}
		}, AdConfig.isDebug());
		
		// Set after the runner exists, so the reply handler's length check never sees null.
		pendingUserName = "";
	}
	
	public static boolean hasValidAccount() {
		GameData gameData = GameData.getInstance();
		return gameData != null && GameData.isSignedIn() && gameData.getUserInfo().getLoginType() == 3;
	}
	
	/**
	 * Comparison ignores case, so "Bob" against a stored "bob" is unchanged. A null stored name
	 * counts as changed for any non-empty new name.
	 */
	private boolean isNameChanged(StringData field, String newTxt) {
		return newTxt != null && newTxt.length() > 0 && (field.getValue() == null || !field.getValue().equalsIgnoreCase(newTxt));
	}
	
	public void checkAccountInfo() {
		// Goes through getAccountId, which wipes a stored id that is not numeric.
		String accountId = GameData.getInstance().getUserInfo().getAccountId();
		boolean accountExists = accountId != null && accountId.length() > 0;
		Logger.log("UserInfoData::checkAccountInfo() accountExists", accountExists, accountId);
		if(accountExists) {
			// When activity.H0() is false both values are empty, so this branch sends nothing.
			String googleUserName = activity.H0() ? activity.getCurrentPlayerName() : "";
			String googleUserId = activity.H0() ? "za_hd" + activity.getCurrentPlayerId() : "";
			Logger.log("UserInfoData::checkAccountInfo() googleUserName", googleUserName, "currentUserName", userNameField.getValue());
			
			if(googleUserName.length() > 0) {
				if(isNameChanged(userNameField, googleUserName)) {
					pendingUserName = googleUserName;
					Logger.log("UserInfoData::checkAccountInfo() updateAccount name", pendingUserName);
					accountTask.run(HttpConnectionTask.joinWithDash(accountId, googleUserId, pendingUserName));
				} else {
					// The name is unchanged, so no request is sent and the waiting caller gets the
					// stored id directly.
					if(pendingCallback != null) {
						pendingCallback.onCallback(getAccountId());
						pendingCallback = null;
					}
				}
			}
		}
		else if(activity.H0()) {
			// A signed-in player without an account id: the server registers one for an empty id.
			pendingUserName = activity.getCurrentPlayerName();
			accountTask.run(HttpConnectionTask.joinWithDash("", "za_hd" + activity.getCurrentPlayerId(), pendingUserName));
		}
		else {
			// Neither a stored id nor activity.H0(), so pendingCallback stays unanswered while
			// prompts show.
			LoginPrompts.show();
		}
	}
	
	public void fetchAccountId(Callback<String> callback, boolean showSignInDialog) {
		String accountId = getAccountId();
		// showSignInDialog forces the lookup even when a valid id is stored.
		if(accountId == null || accountId.length() <= 0 || showSignInDialog) {
			boolean isUserSignedIn = activity.H0();
			// Stored before both branches, so a later server reply can answer it. With neither
			// branch taken it just waits.
			pendingCallback = callback;
			if(isUserSignedIn) {
				checkAccountInfo();
			} else if(showSignInDialog) {
				activity.promptSignInOnUiThread();
			}
		} else {
			if(callback != null) {
				callback.onCallback(getAccountId());
			}
		}
	}
	
	/**
	 * The stored id must parse as a long. Otherwise, including null or empty, the field is reset
	 * to "" and null is returned. For example "abc" gives null, and "00123" comes back as "00123".
	 */
	public String getAccountId() {
		String accId = accountIdField.getValue();
		try {
			Long.parseLong(accId);
		} catch (Exception e) {
			accountIdField.setValue("");
			return null;
		}
		return accountIdField.getValue();
	}
	
	public int getLoginType() {
		return loginTypeField.getValue();
	}
	
	public String getReferralCode() {
		return referralCodeField.getValue();
	}
	
	public boolean isFirstLoginDone() {
		return firstLoginField.isValue();
	}
	
	/**
	 * Returns true only when GameRef already holds the same id. Otherwise it copies the current id
	 * into GameRef and returns false, so an immediate second call returns true.
	 */
	public boolean isAccountSynced() {
		String currAccId = getAccountId();
		GameRef gameRef = RGame.getContext().getGameRef();
		if(currAccId != null && currAccId.length() > 0) {
			String prevAccId = gameRef.getAccountId();
			if(prevAccId != null && prevAccId.equals(currAccId)) {
				return true;
			} else {
				gameRef.setAccountId(currAccId);
			}
		}
		return false;
	}
	
	public void setAccountId2(String accountId) {
		Logger.log("UserInfoData::setAccountId() accountId", accountId);
		// A null or empty id is ignored, and pendingCallback keeps waiting.
		if(accountId != null && accountId.length() > 0) {
			accountIdField.setValue(accountId);
			accountIdField.save();
			RGame.getContext().getGameRef().setAccountId(accountIdField.getValue());
			
			if(pendingCallback != null) {
				pendingCallback.onCallback(getAccountId());
				pendingCallback = null;
			}
		}
	}
	
	public void setLoginType(int loginType) {
		// Each setter here saves right after setting the value.
		loginTypeField.setValue(loginType);
		loginTypeField.save();
	}
	
	public void setReferralCode(String code) {
		// A null or empty code keeps the previous referral code.
		if(code != null && code.length() > 0) {
			referralCodeField.setValue(code);
			referralCodeField.save();
		}
	}
	
	public void markFirstLoginDone() {
		firstLoginField.setValue(true);
		firstLoginField.save();
	}

	/**
	 * Sends the player's Google name to the account when signed in.
	 */
	public void sync() {
		// Unlike checkAccountInfo, this does nothing when activity.H0() is false, so no login
		// prompts appear.
		if (activity.H0()) {
			checkAccountInfo();
		}
	}

	public boolean hasUserInfo() {
		return userNameField.getValue() != null && userNameField.getValue().length() > 0;
	}

	public void setRestoreId(int restoreId) {
		restoreIdField.setValue(restoreId);
		restoreIdField.save();
	}

	/**
	 * As the account server last gave it: 1 cleared, 3 warned, 4 banned.
	 */
	public int getBanStatus() {
		return banStatusField.getValue();
	}

	public boolean isWarned() {
		return warnedField.isValue();
	}

	public void setWarned() {
		warnedField.setValue(true);
		warnedField.save();
	}

	public String getFacebookId() {
		return facebookIdField.getValue();
	}

	public void setFacebookId(String id) {
		facebookIdField.setValue(id);
		facebookIdField.save();
	}
}
