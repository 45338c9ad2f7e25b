/*
 * Lays out one quest row: a wrapping description, a progress bar with a finish button beside it, a
 * "done" badge and top and bottom divider lines. Cards are built through create, which runs the
 * protected constructor to fix the size and then init2 to add the children, because the layout
 * reads getWidth and getHeight. setData binds a BaseQuest, fills the row and slides the card in
 * when the quest changes. refreshState and updateHeight re-read the bound quest afterwards. The
 * done badge and the finish button always show opposite visibility for the quest's finished flag.
 */
package com.zensarel.game.zombieage3.card.card;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.SpriteBarEntity;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.CardSelector;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CornerTextBadge;
import com.zensarel.game.zombieage3.quest.BaseQuest;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;

public class QuestCard extends CardSelector
{
	protected QuestCard(float width, float height)
	{
		super(0, 0);

		this.setWidth(width);
		this.setHeight(height);
	}

	public static QuestCard create(float width, float height, Scene touchArea,
			UiButton.ButtonListener listener)
	{
		QuestCard qCard = new QuestCard(width, height);
		qCard.init2(width, height, touchArea, listener);
		return qCard;
	}

	private void refreshState()
	{
		if (quest != null)
		{
			boolean finished = quest.isFinished();

			doneLabel.setVisible(finished);

			finishButton.setVisible(!finished);
			finishButton.setEnabled(!finished);
		}
	}

	/**
	 * The quest must already be bound: refreshState checks for null, but the two lines after it
	 * read quest unchecked. The result is whatever progressBar.layout returns for the current
	 * percent.
	 */
	public float updateHeight()
	{
		refreshState();
		progressBar.setLocalizedText(quest.getProgressText());
		float rs = progressBar.layout(quest.getPercent(), 0, false);

		return rs;
	}

	protected Text descText;
	protected SpriteBarEntity progressBar;
	protected ActionButton finishButton;

	protected CornerTextBadge doneLabel;

	protected BaseQuest quest;

	protected void init2(float width, float height, Scene touchArea,
			UiButton.ButtonListener listener)
	{
		Logger.log("QuestCard::init() - width = ", width, " - height = ", height);

		descText = EntityFactory.createText("", 50, FontLoader.getFont("font50.fnt"), this, 0);
		descText.setAutoWrapWidth(getWidth() * 0.9f);

		// Japanese and Chinese text has no spaces, so it wraps per letter
		Country.Language language = RGame.getContext().getGameRef().getLanguage();
		if (language == Country.Language.JP
				|| language == Country.Language.CN)
		{
			descText.setAutoWrap(AutoWrap.LETTERS);
		}
		else
		{
			descText.setAutoWrap(AutoWrap.WORDS);
		}

		descText.setPosition(21 * RGame.SCALE_FACTOR, 10 * RGame.SCALE_FACTOR);

		// The bar and the button share a vertical centre line at 70% of the card height. For
		// example, height 100 centres both at y = 70.
		float bh = height * 0.7f;

		progressBar = SpriteBarEntity.createFromStrings("progress_2",
				"progress_bar_2", null, FontLoader.getFont("font50.fnt"), 0, this);
		progressBar.setPositions(0, 0);

		progressBar.setX(42 * RGame.SCALE_FACTOR);
		progressBar.setSpeed(500);

		finishButton = EntityFactory.createButton("b_finish", "b_finish_hold", this,
				touchArea, listener);

		float temp = progressBar.getX() + progressBar.getWidth();
		// Centres the button in the space to the right of the bar. For example, width 600, a bar
		// ending at x = 400 and a 100-wide button give 400 + (600 - 400 - 100) * 0.5 = 450.
		finishButton.setX(temp + (width - temp - finishButton.getWidth()) * 0.5f);
		
		progressBar.setY(bh - progressBar.getHeight() * 0.5f);
		finishButton.setY(bh - finishButton.getHeight() * 0.5f);

		doneLabel = CornerTextBadge.createSingle("red_label_3", FontLoader.getFont("font50.fnt"), this, 0, 45
				* RGame.SCALE_FACTOR, 27 * RGame.SCALE_FACTOR);

		doneLabel.setX(getWidth() - doneLabel.getWidth());
		doneLabel.setText(RES.quest_done);

		Sprite lineTop = EntityFactory.createSprite("line_2.png", this);
		Sprite lineBottom = EntityFactory.createSprite("line_2.png", this);
		lineTop.setWidth(getWidth());
		lineBottom.setWidth(getWidth());
		// The bottom divider sits at the card's height, so the two lines frame the row.
		lineBottom.setY(getHeight());
		
		addItem(finishButton);
	}

	public boolean isFinishButton(UiButton button)
	{
		return finishButton == button;
	}

	@Override
	public void setData(Object data)
	{
		// data must be a BaseQuest or null; any other type throws ClassCastException here.
		BaseQuest dataQuest = (BaseQuest) data;

		// Clearing first stops a slide that is still running from fighting the new position.
		clearEntityModifiers();

		// Only a switch from one quest to a different one slides the card in from x = width to 0
		// over 0.25 s. The first bind or a rebind of the same quest snaps it to 0.
		if (quest != null && quest != dataQuest)
		{
			setX(getWidth());
			registerEntityModifier(new MoveXModifier(0.25f, getWidth(), 0));
		}
		else
		{
			setX(0);
		}

		quest = dataQuest;

		// A null quest leaves the previous texts, bar and buttons as they were.
		if (quest != null)
		{
			TextUtils.setText(descText, quest.getDescription());
			progressBar.setLocalizedText(quest.getProgressText());
			int percent = quest.getPercent();

			boolean finished = quest.isFinished();

			// The bar is set straight to the percent here, while updateHeight goes through layout
			// instead.
			progressBar.setPositions(percent, 0);

			doneLabel.setVisible(finished);
			finishButton.setVisible(!finished);
			finishButton.setEnabled(!finished);
		}
	}

	public ActionButton getFinishButton()
	{
		return finishButton;
	}
	
	public BaseQuest getQuest()
	{
		return quest;
	}
}
