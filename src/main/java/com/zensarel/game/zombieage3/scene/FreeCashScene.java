/*
 * Popup that announces a received cash reward. initUi builds a picture, a second line of text, an
 * icon label for the amount and an okay button, and setReward fills them from an UpdatePack.
 * Closing the popup marks that pack consumed. Both onClick and back ignore input while the okay
 * button still has entity modifiers running.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.data.UpdatePack;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class FreeCashScene extends PopupScene {
	private Text titleText2;
	private IconLabel cashDisplay;
	private UpdatePack reward;

	public FreeCashScene() {

		super(90, false, RGame.SCALE_FACTOR * 576, RES.free_cash_received, RES.free_cash_received.length());
	}

	@Override
	public void onClick(UiButton button) {
		if (closeButton.getEntityModifierCount() > 0) {
			return;
		}
		if (closeButton == button) {
			back();
		}
	}

	@Override
	protected void initUi() {
		Sprite pic;

		pic = EntityFactory.createSprite("cash_1.png", background);
		EntityFactory.centerX(pic, background);
		pic.setY(RGame.SCALE_FACTOR * 50);

		Font font50 = FontLoader.getFont("font50.fnt");

		titleText2 = EntityFactory.createText("", 90, font50, background, 0);
		titleText2.setY(RGame.SCALE_FACTOR * 175);

		cashDisplay = IconLabel.createFromText("i_cash2.png", font50, 0, RGame.SCALE_FACTOR * 3, background);
		cashDisplay.setY(titleText2.getY() + RGame.SCALE_FACTOR * 30);

		// The scene itself is the listener, so presses arrive in onClick.
		closeButton = EntityFactory.createButton("b_okay", "b_okay_hold", background, this, this);
		closeButton.setPosition((background.getWidth() - closeButton.getWidth()) * 0.5f,
				background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * 0.5f);
	}

	public FreeCashScene setReward(UpdatePack rewardType) {
		reward = rewardType;

		setTitle(TextUtils.format("%s %s", rewardType.getName(), reward.getSubtitle()));

		TextUtils.setText(titleText2, RES.subcrible_claim);
		// Each label is recentered after its text changes, because its width depends on the
		// content: on a 576-wide background, a 200-wide text goes to x = 188.
		titleText2.setX((background.getWidth() - titleText2.getWidth()) * 0.5f);

		cashDisplay.setNumber(reward.getAmount());
		cashDisplay.setX((background.getWidth() - cashDisplay.getWidth()) * 0.5f);

		return this;
	}

	@Override
	public void back() {
		if (closeButton.getEntityModifierCount() > 0) {
			return;
		}

		// The reward is marked consumed only after super.back() has run, and only when setReward
		// supplied one.
		super.back();

		if (reward != null) {
			reward.markConsumed();
		}
	}
}
