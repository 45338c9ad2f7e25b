/*
 * Card showing one quest task with stars, a title, a wrapped description and a reward amount, plus
 * either a progress bar, a claim button or a completed label. create builds the fixed layout once.
 * setData, or refreshTask for the stored task, then fills the texts and picks the visible parts
 * from the task's finished and claimed flags. The claim button is the only item added to the
 * inherited selection list, so selection on this card can reach nothing else.
 */
package com.zensarel.game.zombieage3.card.card;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.SpriteBarEntity;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.gui.StarIndicator;
import com.zensarel.game.zombieage3.scene.AchievementScene;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.QuestTask;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.card.CardSelector;

import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class RewardCard extends CardSelector
{

	private Text title;

	private Text description;

	private Text completedLabel;

	private ActionButton claimButton;

	private StarIndicator starRating;

	private IconLabel rewardIcon;

	private SpriteBarEntity progressBar;

	private QuestTask task;

	private int starCount;

	private RewardCard(float pWidth, float pHeight)
	{
		super(pWidth, pHeight);

	}

	/**
	 * The private constructor forces every card through here, so its layout is always built before
	 * use; the parent scene is handed to the claim button factory.
	 */
	public static RewardCard create(AchievementScene pParent, float pWidth, float pHeight)
	{
		RewardCard takeRewardCard = new RewardCard(pWidth, pHeight);
		takeRewardCard.buildLayout(pParent);
		return takeRewardCard;
	}

	private void buildLayout(AchievementScene pParent)
	{
		Font font60 = FontLoader.getFont("font60.fnt");
		Font font50 = FontLoader.getFont("font50.fnt");

		starRating = StarIndicator.create(null, "big_star_2.png", "big_star_1.png", -1, this, 51 * RGame.SCALE_FACTOR);
		starRating.setPosition(getWidth() * 0.5f - 125 * RGame.SCALE_FACTOR, 30 * RGame.SCALE_FACTOR);
		// -1 records that no star count has been shown yet, which updateStars checks on its first
		// call.
		starCount = -1;

		title = EntityFactory.createText("", 50, font60, this, 0,
				new TextOptions(HorizontalAlign.CENTER));
		title.setY(90 * RGame.SCALE_FACTOR);

		description = EntityFactory.createText("", 50, font50, this, 0,
				new TextOptions(HorizontalAlign.CENTER));
		description.setAutoWrap(AutoWrap.WORDS);
		int language = RGame.getContext().getGameRef().getLanguage().getCode();

		// Description wrapping depends on the game language: Russian gets a wider wrap width,
		// Japanese wraps by letters, and other languages sit 10 scaled units lower. The y set here
		// is replaced by setData once the text is known.
		if (language == Country.Language.RU.getCode())
		{
			description.setAutoWrapWidth(getWidth() * 0.95f);
			description.setY(130 * RGame.SCALE_FACTOR);
		}
		else if (language == Country.Language.JP.getCode())
		{
			description.setAutoWrapWidth(getWidth() * 0.9f);
			description.setY(130 * RGame.SCALE_FACTOR);
			description.setAutoWrap(AutoWrap.LETTERS);
		}
		else
		{
			description.setAutoWrapWidth(getWidth() * 0.9f);
			description.setY(140 * RGame.SCALE_FACTOR);
		}

		claimButton = EntityFactory.createButton("b_claim", "b_claim_hold", "b_claim_disable", this, pParent, pParent);

		claimButton.setY(getHeight() - 109 * RGame.SCALE_FACTOR);
		addItem(claimButton);
		progressBar = SpriteBarEntity.createFromStrings("progress_1", "progress_bar_1", null, font50, 0, this);
		// The progress bar and completed label share the claim button's row; for each task state
		// only one of the three ends up visible.
		progressBar.setY(claimButton.getY() + (RGame.SCALE_FACTOR * 6));

		Text sampleText = EntityFactory.createText(RES.REWARD, font50, null, 0);
		rewardIcon = IconLabel.createFromText("i_cash2", font50, 0, 3 * RGame.SCALE_FACTOR, this).setBadge(sampleText);
		rewardIcon.setY(claimButton.getY() + claimButton.getHeight() + RGame.SCALE_FACTOR * 15);

		completedLabel = EntityFactory.createText(RES.COMPLETED, font60, this, 0);
		completedLabel.setY(progressBar.getY());
		EntityFactory.centerX(getWidth() * 0.5f, completedLabel);
	}

	/**
	 * The three stars are laid out again on every call, with the middle star raised. The first
	 * call and repeated counts set the fill directly, and only a change from an earlier count goes
	 * through showLevel. Example: starCount -1 then 2 sets the fill to 2, and a later 3 calls
	 * showLevel(3).
	 */
	private void updateStars(int pNewStarCount)
	{
		starRating.layoutWithOffsets(0, 55 * RGame.SCALE_FACTOR, 70 * RGame.SCALE_FACTOR, -7 * RGame.SCALE_FACTOR, 3, new float[] { 0, -26 * RGame.SCALE_FACTOR, 0 });

		if (starCount < 0)
			starRating.setFilledCount(pNewStarCount);
		else if (starCount != pNewStarCount)
		{
			starRating.showLevel(pNewStarCount);
		}
		else
		{
			starRating.setFilledCount(pNewStarCount);
		}
		starCount = pNewStarCount;
	}

	public QuestTask getTask()
	{
		return task;
	}

	public boolean isClaimButton(UiButton pButton)
	{
		return pButton == claimButton;
	}

	/**
	 * Does nothing until setData has stored a task.
	 */
	public void refreshTask()
	{
		if (task != null)
		{
			setData(task);
		}
	}

	/**
	 * Expects a QuestTask: another type fails the cast and null fails at getName. An unfinished
	 * task shows the progress bar and reward. A finished, unclaimed task shows the enabled claim
	 * button and reward. A claimed task shows only the completed label.
	 */
	@Override
	public void setData(Object pItem)
	{
		task = (QuestTask) pItem;
		TextUtils.setText(title, task.getName());
		TextUtils.setText(description, task.getDescription());
		// Centres the description vertically around 160 scaled units, now that wrapping has fixed
		// its height.
		description.setY(160 * RGame.SCALE_FACTOR - description.getHeight() * 0.5f);

		rewardIcon.setNumber(task.getRewardAmount());

		boolean finish = task.isFinished();

		claimButton.setEnabled(finish);
		claimButton.setVisible(finish);

		progressBar.setVisible(!finish);
		completedLabel.setVisible(false);
		rewardIcon.setVisible(true);

		if (!finish)
		{
			progressBar.setPositions(task.getProgress(), 0);
			progressBar.setLocalizedText(task.getProgressText());
		}
		else
		{
			boolean claimed = task.isClaimed();
			claimButton.setEnabled(!claimed);
			if (claimed)
			{
				claimButton.setVisible(false);
				rewardIcon.setVisible(false);
				// The bar is refreshed here, but setVisible(!claimed) below hides it again, so the
				// completed label takes its place.
				progressBar.setVisible(true);
				progressBar.setPositions(task.getProgress(), 0);
				progressBar.setLocalizedText(task.getProgressText());
				progressBar.setVisible(!(claimed));
				completedLabel.setVisible(claimed);
			}

		}
		// Horizontal centring runs last because the widths of the texts, bar and icon depend on
		// the content just set.
		EntityFactory.centerX(getWidth() * 0.5f, title, description, claimButton);
		progressBar.setX((getWidth() - progressBar.getWidth()) * 0.5f);
		rewardIcon.setX((getWidth() - rewardIcon.getWidth()) * 0.5f);
		updateStars(task.getStarCount());
	}

}
