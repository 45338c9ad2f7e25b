/*
 * Popup that asks the player to rate the game. Either button marks the game as rated and closes
 * the popup, and the okay button also calls the context's rateMe. Taps are ignored while the close
 * button still has entity modifiers running.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

/**
 * Rate prompt. Both buttons stay hidden and disabled except between onShown and onHidden.
 */
public class RateUsScene extends PopupScene
{
	private UiButton okButton;

	public RateUsScene()
	{
		super(34, false, 576 * RGame.SCALE_FACTOR, RES.rate_us_enjoy_yet, RES.rate_us_enjoy_yet.length());
	}

	@Override
	public void onClick(UiButton pButton)
	{
		// Both buttons are ignored while any entity modifier is still attached to the close
		// button, so they act only once it is finished.
		if (closeButton.getEntityModifierCount() > 0)
		{
			return;
		}

		if (closeButton == pButton)
		{
			// Either answer records that the player was asked.
			RGame.getContext().getGameRef().setRated(true);

			back();
		} else if (okButton == pButton)
		{
			// The popup closes before the flag is set and rateMe is called.
			back();

			RGame.getContext().getGameRef().setRated(true);

			RGame.getContext().rateMe();
		}
	}

	@Override
	public void onShown()
	{
		super.onShown();

		closeButton.setVisible(true);
		closeButton.setEnabled(true);

		okButton.setVisible(true);
		okButton.setEnabled(true);
	}

	@Override
	public void onHidden()
	{
		super.onHidden();

		closeButton.setVisible(false);
		closeButton.setEnabled(false);

		okButton.setVisible(false);
		okButton.setEnabled(false);
	}

	@Override
	protected void initUi()
	{
		Font contentFont = FontLoader.getFont("font50.fnt");

		// The message is attached to contentEntity, centred across the background's width and
		// vertically centred on 145 scaled units.
		Text content = EntityFactory.createText(RES.rate_us_on_market, contentFont, contentEntity, 0, new TextOptions(HorizontalAlign.CENTER));
		content.setPosition((background.getWidth() - content.getWidth()) * 0.5f, 145 * RGame.SCALE_FACTOR - content.getHeight() * 0.5f);

		closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png", background, this, this);
		okButton = setExtraButton(EntityFactory.createButton("b_okay.png", "b_okay_hold.png", background, this, this));
		// Okay sits 6 scaled units right of centre and cancel 6 units left of it, both with their
		// centres 30 units above the bottom edge.
		okButton.setPosition(background.getWidth() / 2f + 6 * RGame.SCALE_FACTOR, background.getHeight() - 30 * RGame.SCALE_FACTOR - okButton.getHeight() * 0.5f);
		closeButton.setPosition(background.getWidth() / 2f - 6 * RGame.SCALE_FACTOR - closeButton.getWidth(), background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight() * 0.5f);

		// These stay hidden and disabled until onShown, so nothing can be tapped before the popup
		// appears.
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		okButton.setVisible(false);
		okButton.setEnabled(false);
	}

}
