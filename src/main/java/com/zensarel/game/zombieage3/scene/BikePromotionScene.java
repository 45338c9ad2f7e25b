/*
 * Popup that promotes one bike over the map, showing the hero's card, the bike's stats and, when
 * the bike has a combo pack, a discount badge and note. setBike must run after initUi, because it
 * fills the panel, title, button textures and discount parts that initUi builds. The check button
 * then branches on the bike's state: an unlocked bike starts its race through the loading scene,
 * and a locked one opens the bike detail screen.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.card.CharacterCard2;
import com.zensarel.game.zombieage3.data.Bike;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.ComboPack;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.BikeInfoDisplay;
import com.zensarel.game.zombieage3.gui.CornerTextBadge;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TaskRegistry;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class BikePromotionScene extends PopupScene
{
	/**
	 * Null until setBike runs; onClick ignores the check button while it is null.
	 */
	private Bike bike;

	private BikeInfoDisplay bikePanel;

	private ActionButton checkButton;

	private CornerTextBadge percentageLabel;

	private Sprite noteBackground;

	private Text noteText;

	public BikePromotionScene()
	{
		super(89);
	}

	@Override
	public void onClick(UiButton pButton)
	{
		if (pButton == closeButton)
		{
			back();
		} else if (pButton == checkButton)
		{
			// Without a bike the check button does nothing and the popup stays open.
			if (bike != null)
			{
				if (bike.isUnlocked())
				{
					back();

					// The bike race becomes the current mission before the loading scene is shown
					// and prepared.
					GameProgress.getInstance().selectMission(-4);

					LoadingScene loading = SceneManager.getScene(LoadingScene.class);
					SceneManager.showScene(loading);

					loading.prepare(TaskRegistry.getInstance().getTask(9));
				} else
				{
					// The popup closes before the detail screen opens, and the detail screen
					// returns to scene 17.
					back();

					BikeDetailScene bds = SceneManager.getScene(BikeDetailScene.class);
					bds.setBackScene(17);
					bds.setBike(bike, true);

					SceneManager.showScene(bds);
				}
			}
		}
	}

	@Override
	protected void initUi()
	{
		Font headerFont = FontLoader.getFont("font80.fnt");
		Font noteFont = FontLoader.getFont("font70.fnt");
		Font percentFont = FontLoader.getFont("font40.fnt");

		background = createBackground();

		if (RGame.getContext().getGameRef().isSmallScreen())
		{
			background.setScale(0.95f);
		}

		closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png", background, this, this);
		checkButton = setExtraButton(EntityFactory.createButton("b_checkit.png", "b_checkit_hold.png", background, this, this));
		// The two buttons sit side by side, 6 scaled units either side of the centre, with their
		// centres 30 scaled units above the bottom edge.
		checkButton.setPosition(background.getWidth() / 2f + 6 * RGame.SCALE_FACTOR, background.getHeight() - 30 * RGame.SCALE_FACTOR - checkButton.getHeight() * 0.5f);
		closeButton.setPosition(background.getWidth() / 2f - 6 * RGame.SCALE_FACTOR - closeButton.getWidth(), background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight() * 0.5f);

		// The text's capacity is fixed here, so the header's length plus 50 characters must hold
		// the longest formatted title setBike writes.
		titleText = EntityFactory.createText("", RES.promotion_gun_popup_header.length() + 50, headerFont, background, 0);
		titleText.setY(12 * RGame.SCALE_FACTOR);

		bikePanel = new BikeInfoDisplay();
		final IEntity root = bikePanel.getRoot();
		background.attachChild(root);

		// Character card in the left
		CharacterCard2 ccard = bikePanel.getCard();
		background.attachChild(ccard);
		ccard.setPosition(60 * RGame.SCALE_FACTOR, 75 * RGame.SCALE_FACTOR);
		// The stats panel starts 99 scaled units right of the card's right edge and 21 units below
		// its top.
		root.setPosition(ccard.getX() + ccard.getWidth() + 99 * RGame.SCALE_FACTOR, ccard.getY() + 21 * RGame.SCALE_FACTOR);

		// The note strip spans the full popup width and starts hidden only through setBike;
		// setBike shows it again when a combo pack is present.
		noteBackground = EntityFactory.createSprite("bg_note", background);
		noteBackground.setWidth(background.getWidth());
		noteBackground.setY(251 * RGame.SCALE_FACTOR);
		noteText = EntityFactory.createText("note!", 50, noteFont, noteBackground, 0);
		noteText.setY(9 * RGame.SCALE_FACTOR);

		percentageLabel = CornerTextBadge.createWithPair("red_label_1", noteFont, percentFont, this, 0, 75 * RGame.SCALE_FACTOR, 45 * RGame.SCALE_FACTOR);
		EntityFactory.attachAnchored(percentageLabel, background, 2);
	}

	public BikePromotionScene setBike(Bike bi)
	{
		// bi must not be null, since its id and name are read before anything else.
		Logger.log("BikePromotionScene::setData() promote bike", bi.getId(), bi.getName());
		this.bike = bi;

		bikePanel.getCard().setCharacter(Building.getById(GameData.getInstance().getSelectedHero()));
		bikePanel.setInfo2(bike, false);

		// An unlocked bike gets the dead-racing title and play textures, and a locked one gets the
		// promotion header with 1 as its second argument and the check-it textures.
		if (this.bike.isUnlocked())
		{
			TextUtils.setText(titleText, RES.dead_racing_unlocked);
			checkButton.setTextures(TextureLoader.getRegion("b_play"), TextureLoader.getRegion("b_play_hold"));
		} else
		{
			TextUtils.setFormattedText(titleText, RES.promotion_gun_popup_header, bike.getName(), 1);
			checkButton.setTextures(TextureLoader.getRegion("b_checkit"), TextureLoader.getRegion("b_checkit_hold"));
		}
		// The title is re-centred after every text change because its width follows the new text.
		EntityFactory.centerX(background.getWidth() * 0.5f, titleText);

		ComboPack _combo = bike.getComboPack();
		if (_combo != null)
		{
			percentageLabel.setVisible(true);
			// The badge shows the raw discount percent, while the note uses its absolute value, so
			// a percent of -20 reads as 20 in the note.
			percentageLabel.setText(TextUtils.format(RES.percentage_display1, _combo.getDiscountPercent()));

			noteBackground.setVisible(true);
			noteText.setVisible(true);
			TextUtils.setFormattedText(noteText, RES.promotion_note, Math.abs(_combo.getDiscountPercent()));
			EntityFactory.centerX(background.getWidth() * 0.5f, noteText);
		} else
		{
			noteBackground.setVisible(false);
			noteText.setVisible(false);
			percentageLabel.setVisible(false);
		}

		// Returns this so a caller can chain the call onto getScene.
		return this;
	}

}
