/*
 * Popup that promotes one gun, showing the hero's card, the gun's stats, a title with the gun's
 * name and level and, while the gun has a live offer, a note and a badge with the offer's percent
 * and time left. A repeating one-second timer re-reads the offer and closes the popup once no time
 * remains. setGun must run after initUi and fills the panel, title and note. The check button
 * opens the weapon shop and passes this gun to it as a suggestion.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.card.CharacterCard2;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.gui.CornerTextBadge;
import com.zensarel.game.zombieage3.gui.GunInfoPanel;
import com.zensarel.game.zombieage3.utils.Country.Language;
import com.zensarel.game.zombieage3.utils.ProgressTimer;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class GunPromotionScene extends PopupScene
{

	/**
	 * Null until setGun runs; refreshNote does nothing while it is null.
	 */
	private Gun gun;

	private GunInfoPanel gunPanel;

	private CornerTextBadge percentageLabel;

	private Text noteText;

	private UiButton checkButton;

	/**
	 * Gates refreshNote: while false, the timer ticks change nothing.
	 */
	private boolean hasNote;

	public GunPromotionScene()
	{
		super(67);
	}

	/**
	 * Refreshes the badge from the gun's offer: while time remains, it shows the percent and the
	 * time text. At zero or below, the popup closes. A gun without an offer leaves the badge as it
	 * is. The delta argument is not read.
	 */
	private void refreshNote(float delta)
	{
		if (hasNote && gun != null)
		{
			ProgressTimer timer = gun.getOffer();
			if (timer != null)
			{
				if (timer.getRemaining() > 0)
				{
					percentageLabel.setVisible(true);
					percentageLabel.setTexts(TextUtils.format(RES.percentage_display2, timer.getPercent()), timer.getTimeText());
				} else
				{
					back();
				}
			}
		}
	}

	@Override
	public void onClick(UiButton pButton)
	{
		if (pButton == closeButton)
		{
			back();
		} else if (pButton == checkButton)
		{
			// The popup closes first and then the weapon shop opens, with the map (17) as its back
			// scene. Without a gun, the shop opens with no suggestion.
			back();
			ShopWeaponScene shop = SceneManager.getScene(ShopWeaponScene.class);
			shop.setBackScene(17);
			if (gun != null)
			{
				shop.suggestGun(gun, true);
			}
			SceneManager.showScene(shop);

		}
	}

	@Override
	protected void initUi()
	{
		Font headerFont = FontLoader.getFont("font80.fnt");
		Font noteFont = FontLoader.getFont("font70.fnt");
		Font percentFont = FontLoader.getFont("font50.fnt");
		Font timeFont = FontLoader.getFont("font40.fnt");

		background = createBackground();
		closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png", background, this, this);
		checkButton = setExtraButton(EntityFactory.createButton("b_checkit.png", "b_checkit_hold.png", background, this, this));
		checkButton.setPosition(background.getWidth() / 2f + 6 * RGame.SCALE_FACTOR, background.getHeight() - 30 * RGame.SCALE_FACTOR - checkButton.getHeight() * 0.5f);
		closeButton.setPosition(background.getWidth() / 2f - 6 * RGame.SCALE_FACTOR - closeButton.getWidth(), background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight() * 0.5f);

		titleText = EntityFactory.createText("", RES.promotion_gun_popup_header.length() + 50, headerFont, background, 0);
		titleText.setY(12 * RGame.SCALE_FACTOR);

		gunPanel = new GunInfoPanel();
		final IEntity root = gunPanel.getRoot();
		background.attachChild(root);

		// Character card in the left
		CharacterCard2 ccard = gunPanel.getCard();
		background.attachChild(ccard);
		ccard.setPosition(60 * RGame.SCALE_FACTOR, 75 * RGame.SCALE_FACTOR);
		root.setPosition(ccard.getX() + ccard.getWidth() + 99 * RGame.SCALE_FACTOR, ccard.getY() + 21 * RGame.SCALE_FACTOR);

		Sprite noteBackground = EntityFactory.createSprite("bg_note", background);
		noteBackground.setWidth(background.getWidth());
		noteBackground.setY(251 * RGame.SCALE_FACTOR);
		noteText = EntityFactory.createText("note!", 50, noteFont, noteBackground, 0);
		noteText.setY(9 * RGame.SCALE_FACTOR);

		// Japanese and Chinese text sits lower in the note strip, at 15 scaled units instead of 9,
		// and gets slightly smaller badge offsets.
		Language lang = RGame.getContext().getGameRef().getLanguage();
		if(lang == Language.JP)
		{
			noteText.setY(15 * RGame.SCALE_FACTOR);
		}
		else if(lang == Language.CN)
		{
			noteText.setY(15 * RGame.SCALE_FACTOR);
		}

		float dx = (85) * RGame.SCALE_FACTOR;
		float dy = (40) * RGame.SCALE_FACTOR;
		if(lang == Language.JP || lang == Language.CN)
		{
			dx = (84.5f) * RGame.SCALE_FACTOR;
			dy = (34.5f) * RGame.SCALE_FACTOR;
		}
		percentageLabel = CornerTextBadge.createWithPair("red_label_1", percentFont, timeFont, this, 0, dx, dy);
		EntityFactory.attachAnchored(percentageLabel, background, 2);

		// The handler is reset on each fire, so it repeats every second for as long as the scene
		// is updated, and the badge's time text counts down.
		registerUpdateHandler(new TimerHandler(1f, new ITimerCallback()
		{

			@Override
			public void onTimePassed(TimerHandler pTimerHandler)
			{
				pTimerHandler.reset();
				refreshNote(pTimerHandler.getTimerSecondsElapsed());
			}
		}));
	}

	public GunPromotionScene setGun(Gun gun)
	{
		// gun must not be null, since its id and name are read before anything else.
		Logger.log("GunPromotionScene::setData() promote gun", gun.getId(), gun.getName());
		this.gun = gun;

		gunPanel.getCard().setCharacter(Building.getById(GameData.getInstance().getSelectedHero()));
		gunPanel.setGun(this.gun, 0, false);

		// While an upgrade is under way, the title shows the level it reaches. Otherwise it shows
		// the gun's own level.
		int lvl = this.gun.getUpgradeEndTime() != 0 ? this.gun.getLevel() + 1 : this.gun.getLevel();
		// Example: a level 3 gun with a nonzero upgrade end time gets 4 in its title.
		TextUtils.setFormattedText(titleText, RES.promotion_gun_popup_header, this.gun.getName(), lvl);
		EntityFactory.centerX(background.getWidth() * 0.5f, titleText);

		ProgressTimer _timer = this.gun.getOffer();
		// The note text is rewritten only while the offer has time left; otherwise it keeps its
		// earlier text.
		hasNote = _timer != null && _timer.getRemaining() > 0;
		if (hasNote)
		{
			TextUtils.setFormattedText(noteText, RES.promotion_note, Math.abs(_timer.getPercent()));
			EntityFactory.centerX(background.getWidth() * 0.5f, noteText);
		}

		hasNote = true;
		// Runs one refresh now, so the badge is filled at once instead of after the first
		// one-second tick.
		refreshNote(0);

		return this;
	}
}
