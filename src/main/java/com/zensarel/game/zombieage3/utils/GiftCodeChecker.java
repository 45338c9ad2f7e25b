/*
 * Sends a gift code to a server and turns the reply into a QuestReward. checkGiftCode first
 * rejects codes by length. It then posts the user id and code, joined with a dash, through the
 * inherited background POST task. A wrapping callback parses the decrypted reply and routes the
 * result to the caller's success or fail callback.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.quest.QuestReward;

import org.andengine.util.call.Callback;
import org.json.JSONObject;

public class GiftCodeChecker extends HttpConnectionTask {

	private static final int GIFT_CODE_LENGTH = 7;

	private String mUploadData = "";

	public GiftCodeChecker(Callback<String> pSuccessCb, Callback<Void> pFailCb) {
		super(pSuccessCb, pFailCb);
	}

	public static void checkGiftCode(String pGiftCode, String pUserName, String pUserId, final Callback<QuestReward> pSuccessCb, final Callback<Void> pFailCb) {
		// Needs a non-null code. A code whose length is not 7 fails synchronously, before any
		// network call.
		if (pGiftCode.length() != GIFT_CODE_LENGTH) {
			if (pFailCb != null) {
				pFailCb.onCallback(null);
			}
			return;
		}

		// Adapts the task's string callback: its argument is the decrypted response body, not an
		// error code, and a null parse result is reported as failure.
		Callback<String> undercb = new Callback<String>() {
			@Override
			public void onCallback(String pErrorCode) {
				QuestReward questReward = parseGiftCode(pErrorCode);

				if (questReward != null) {
					if (pSuccessCb != null) {
						pSuccessCb.onCallback(questReward);
					}
				} else {
					if (pFailCb != null) {
						pFailCb.onCallback(null);
					}
				}
			}
		};

		// The caller's fail callback is also handed to the task, so it covers having no network
		// and a failed request as well.
		new GiftCodeChecker(undercb, pFailCb).buildData(pGiftCode, pUserName, pUserId).start();
	}

	private static QuestReward parseGiftCode(String pResponse) {
		QuestReward questReward = null;
		try {
			JSONObject json = new JSONObject(pResponse);

			String code = json.getString("status");
			String type = json.getString("type");
			String value = json.getString("value");

			int pCode = Integer.parseInt(code);
			int pType = Integer.parseInt(type);
			int pValue = Integer.parseInt(value);

			// Status 0 builds a reward from value, mapping type 0 to 1 and any other type to 0.
			// Any other status still yields a non-null coin reward, so the success callback runs;
			// missing fields, non-numeric text or bad JSON give null.
			if (pCode == 0) {
				questReward = QuestReward.create(0, pType == 0 ? 1 : 0, -1, pValue);
				Logger.debug("GiftCodeCheckerTask::parse() parse Successed");
			} else {
				questReward = QuestReward.createCoin(0, 0);
			}
		} catch (Exception e) {
			Logger.debug("GiftCodeCheckerTask::parse() has error when parse Gift");
			e.printStackTrace();
			questReward = null;
		}

		return questReward;
	}

	private GiftCodeChecker buildData(String pGiftCode, String pUserName, String pUserId) {
		mUploadData = joinWithDash(pUserId, pGiftCode);
		return this;
	}

	@Override
	protected String getAddress2() {
		return GameData.getGiftCodeUrl();
	}

	@Override
	protected String getUploadData() {
		return mUploadData;
	}
}
