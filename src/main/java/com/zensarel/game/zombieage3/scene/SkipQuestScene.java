/*
 * Builds a cancel and okay popup with a message and a cash label below it. setQuest must come
 * after initUi, because it writes the quest's price into the label and centres it. Okay spends
 * that price through GameData.spendCash, passing this scene. Only when the callback gets a
 * non-null value is the quest completed and the popup closed. Okay does nothing while no quest is
 * set or the quest is already finished.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.quest.BaseQuest;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

/**
 * Popup, scene id 31, that finishes a rank quest at once for cash: the price is the quest's reward
 * for the share of it still missing (BaseQuest.getRewardAmount).
 */
public class SkipQuestScene extends PopupScene {
	private IconLabel cashLabel;
	/**
	 * Set by setQuest. While it is null, okay is ignored.
	 */
	private BaseQuest quest;

	public SkipQuestScene() {
		super(31, false, RGame.SCALE_FACTOR * 576, RES.skip_quest_title, RES.skip_quest_title.length());
	}

	/**
	 * Call before showing.
	 */
	public SkipQuestScene setQuest(BaseQuest quest) {
		this.quest = quest;
		cashLabel.setNumber(quest.getRewardAmount());
		// The label is centred after setNumber, because its width follows the number of digits.
		cashLabel.setX((background.getWidth() - cashLabel.getWidth()) * 0.5f);
		return this;
	}

	@Override
	public void onClick(UiButton button) {
		if (button == closeButton) {
			back();
		} else if (button == extraButton && quest != null && !quest.isFinished()) {
			// The price is read from the quest again here, not from the label.
			GameData.getInstance().spendCash(quest.getRewardAmount(), true, this, new Callback<Integer>() {
				@Override
				public void onCallback(Integer left) {
					// Without enough cash the out-of-cash popup shows and the quest stays as it is.
					if (left != null) {
						quest.complete();
						back();
					}
				}
			});
		}
	}

	@Override
	protected void initUi() {
		Font font = FontLoader.getFont("font50.fnt");
		Text message = EntityFactory.createText(RES.skip_quest_message, font, contentEntity, 0);
		message.setPosition((background.getWidth() - message.getWidth()) * 0.5f, RGame.SCALE_FACTOR * 150);
		// The label starts at 0 with no x position; setQuest fills in both.
		cashLabel = IconLabel.createFromText("i_cash2.png", font, 0, RGame.SCALE_FACTOR * 3, contentEntity);
		cashLabel.setY(message.getY() + RGame.SCALE_FACTOR * 45);

		closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png", background, this, this);
		setExtraButton(EntityFactory.createButton("b_okay.png", "b_okay_hold.png", background, this, this));
		// This uses the same layout as the other two-button popups: okay sits just right of
		// centre, and cancel mirrors it on the left at the same height.
		extraButton.setPosition(background.getWidth() / 2 + RGame.SCALE_FACTOR * 6,
				background.getHeight() - RGame.SCALE_FACTOR * 30 - extraButton.getHeight() * 0.5f);
		closeButton.setPosition(background.getWidth() / 2 - RGame.SCALE_FACTOR * 6 - closeButton.getWidth(),
				extraButton.getY());
	}
}
