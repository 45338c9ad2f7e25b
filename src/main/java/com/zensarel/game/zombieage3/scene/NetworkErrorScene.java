/*
 * Shows a connection popup in one of three states: a no-connection message, a waiting state
 * started by setWaiting(true) with the text last stored by setWaitingText, and a connection-error
 * state that onManagedUpdate switches to when the countdown runs out. The close button is shown
 * and enabled only between onShown and onHidden. back() closes the popup and reports 0 to the
 * stored callback.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.utils.TimeSync;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

/**
 * Popup for a missing connection. In waiting mode it asks the server for its time and counts down 10
 * seconds before showing a connection error.
 */
public class NetworkErrorScene extends PopupScene {
	/**
	 * Receives 0 whenever back() or the sign-in check in onManagedUpdate closes the popup.
	 */
	private Callback<Integer> callback;
	private Text messageText;
	private Text hintText;
	private String waitingHeader;
	private String waitingMessage;
	
	/**
	 * Seconds left in waiting mode; it is only decremented while waiting is true.
	 */
	private float countdown;
	private boolean waiting;

	public NetworkErrorScene() {
		super(33, false, RGame.SCALE_FACTOR * 576f,
				RES.network_not_found, RES.network_not_found.length());
	}

	@Override
	public void onClick(UiButton pButton) {
		// Clicks are ignored while the close button still has entity modifiers running.
		if (closeButton.getEntityModifierCount() > 0) {
			return;
		}

		if (closeButton == pButton) {
			back();
		}
	}

	@Override
	public void onShown() {
		super.onShown();
		closeButton.setVisible(true);
		closeButton.setEnabled(true);
	}

	@Override
	public void onHidden() {
		super.onHidden();
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
	}

	@Override
	protected void initUi() {
		messageText = EntityFactory.createText(RES.network_require_connection, FontLoader.getFont("font50.fnt"), contentEntity, 0, new TextOptions(HorizontalAlign.CENTER));
		messageText.setY(115 * RGame.SCALE_FACTOR);

		hintText = EntityFactory.createText(RES.network_turn_on_wifi_or_3g,FontLoader.getFont("font60.fnt"), contentEntity, 0);
		hintText.setY(192 * RGame.SCALE_FACTOR);

		closeButton = EntityFactory.createButton("b_close", "b_close_hold", background, this, this);
		closeButton.setPosition((background.getWidth() - closeButton.getWidth()) * 0.5f, background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * 0.5f);
		waiting = false;
		countdown = 0;
		EntityFactory.centerX(background.getWidth() * 0.5f, messageText, hintText);
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
	}

	protected void closeScene(boolean fade) {
		super.back();
	}

	public void setWaiting(boolean waiting) {
		if (waiting) {
			// The server time request is sent only for a signed-in player; the countdown starts
			// either way.
			if (GameData.getInstance() != null && GameData.isSignedIn()) {
				TimeSync.requestServerTime(GameData.getInstance().getUserInfo().getAccountId(), null);
			}
			this.waiting = true;
			countdown = 10f;
			TextUtils.setText(messageText, waitingMessage);
			// Shows 10 at first. onManagedUpdate rounds up afterwards, so a remaining 9.5 still
			// reads 10 and the display turns to 9 only at 9.0.
			TextUtils.setFormattedText(hintText, RES.network_please_wait,(int) countdown);
			setTitle(waitingHeader);
			EntityFactory.centerX(background.getWidth() * 0.5f, messageText, hintText);
		} else {
			this.waiting = false;
			countdown = 0;
			TextUtils.setText(messageText, RES.network_require_connection);
			TextUtils.setText(hintText, RES.network_turn_on_wifi_or_3g);
			setTitle(RES.network_not_found);
			EntityFactory.centerX(background.getWidth() * 0.5f, messageText, hintText);
		}
	}

	public void setCallback(Callback<Integer> callback) {
		this.callback = callback;
	}
	
	public void setWaitingText(String header, String message) {
		waitingHeader = header;
		waitingMessage = message;
	}
	
	@Override
	public void back() {
		// Does nothing while close is disabled, which is the case before onShown and after
		// onHidden, or while the button is still animating.
		if (closeButton.isEnabled()) {
			if (closeButton.getEntityModifierCount() > 0) {
				return;
			}
			
			closeScene(true);
			if (callback != null) {
				callback.onCallback(0);
			}
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (waiting) {
			if (countdown > 0) {
				countdown -= pSecondsElapsed;
				// Clamped so that a long frame cannot push the displayed value below 0.
				if (countdown < 0) {
					countdown = 0;
				}
				TextUtils.setFormattedText(hintText, RES.network_please_wait,(int) Math.ceil(countdown));
				if (countdown <= 0) {
					waiting = false;
					TextUtils.setText(messageText, RES.network_unable_to_connect);
					TextUtils.setText(hintText, RES.network_try_again);
					setTitle(RES.network_connection_error);
					EntityFactory.centerX(background.getWidth() * 0.5f, messageText, hintText);
				} else if (countdown < 7f) {
					if (!GameData.isSignedIn()) {
						closeScene(true);
						if (callback != null) {
							callback.onCallback(0);
						}
					}
				}
			}
			
		}
	}
}
