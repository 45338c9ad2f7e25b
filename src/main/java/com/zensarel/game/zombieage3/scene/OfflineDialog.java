/*
 * Modal offline notice with an icon, a centred message and a single button whose textures, title,
 * message and callback are set for each use through setMessage. The button stays hidden and
 * disabled from initUi until onShown, and again after onHidden. The back key closes the dialog
 * only when setMessage allowed it.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class OfflineDialog extends PopupScene {
	
	private AvatarSprite iconSprite;
	private Text messageText;
	private Callback<BaseScene> onOkCallback;
    
	/**
	 * Set by setMessage; when false, back() does nothing, so the dialog can only be left through
	 * the button.
	 */
	private boolean backEnabled;
    
	public OfflineDialog() {
		super(78, false, 576 * RGame.SCALE_FACTOR, RES.network_not_found1, 100);
	}

	@Override
	public void onClick(UiButton btn) {
		// Clicks are ignored while the button still has entity modifiers running.
		if (closeButton.getEntityModifierCount() > 0) {
			return; 
		}
		
		if(closeButton == btn) {
			if(onOkCallback != null) {
				// The dialog does not close itself here; the callback decides what happens next.
				onOkCallback.onCallback(this);
			}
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
		iconSprite = EntityFactory.createSprite("i_offline", contentEntity);
		iconSprite.setY(titleText.getY() + titleText.getHeight() + 20 * RGame.SCALE_FACTOR);
		
		messageText = EntityFactory.createText("", 200, FontLoader.getFont("font50.fnt"),
				contentEntity, 0, new TextOptions(HorizontalAlign.CENTER));
		messageText.setPosition((background.getWidth() - messageText.getWidth()) * .5f, iconSprite.getY() + iconSprite.getHeight() + 30
				* RGame.SCALE_FACTOR - messageText.getHeight() * .5f);

		// close button
		closeButton = EntityFactory.createButton("b_okay.png", "b_okay_hold.png", background, this, this);
		closeButton.setPosition(background.getWidth() * .5f - closeButton.getWidth() * .5f,
				background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight() * .5f);

		// Hidden and disabled until onShown; scene touches are then cleared, so only the button
		// reacts.
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		
		//no scene touch
		setOnSceneTouchListener(null);
	}

	public OfflineDialog setMessage(String title, String message, String closeText,
			String closeHigh, String icon, Callback<BaseScene> callback, boolean backEnabled) {
		
		TextUtils.setText(titleText, title);
		TextUtils.setText(messageText, message);
		
		closeButton.setTextures(TextureLoader.getRegion(closeText),
				TextureLoader.getRegion(closeHigh));
		
		onOkCallback = callback;
		
		this.backEnabled = backEnabled;
		
		// With an icon, the message goes 30 scaled units below it. Without one, the icon is hidden
		// and the message is centred on y = 145 scaled units.
		if(icon != null) {
			iconSprite.setVisible(true);
			iconSprite.setRegion(TextureLoader.getRegion(icon));
			
			EntityFactory.centerX(background.getWidth() * .5f, titleText, messageText, iconSprite);
			messageText.setPosition((background.getWidth() - messageText.getWidth()) * .5f, iconSprite.getY() + iconSprite.getHeight() + 30
					* RGame.SCALE_FACTOR - messageText.getHeight() * .5f);
		}
		else {
			iconSprite.setVisible(false);
			messageText.setPosition(background.getWidth() / 2 - messageText.getWidth() / 2, 145 * RGame.SCALE_FACTOR
					- messageText.getHeight() / 2);
			EntityFactory.centerX(background.getWidth() * .5f, titleText, messageText);
		}
		// Returns this so the call can be chained.
		return this;
	}
	
	@Override
	public void back() {
		if(backEnabled) {
			super.back();
		}
	}
}
