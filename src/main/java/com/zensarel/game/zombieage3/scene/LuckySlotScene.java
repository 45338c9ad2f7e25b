/*
 * Runs a lucky-slot screen: a slot machine, a spin button, a one-card price scroller, a hint, a
 * free-spin countdown and a spin-count badge. A spin starts in onSpinPressed, either straight away
 * or after an interstitial ad whose completion callback calls performSpin. performSpin starts the
 * machine, saves, takes one spin and locks input. The machine's result callback sends the result
 * to onRewardReceived, which grants it by type, opens a follow-up scene and unlocks input. The
 * spinReady flag is shared by onClick, back and the result callback, and onManagedUpdate
 * re-enables the button once the machine stops.
 */
package com.zensarel.game.zombieage3.scene;

import settings.AdSettings.AdCallback;

import com.zensarel.game.controller.mapping.ControllerButtons;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.KeyCode;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.card.card.InfoCard;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameData2;
import com.zensarel.game.zombieage3.datasaver.RewardStats;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CornerTextBadge;
import com.zensarel.game.zombieage3.gui.CountBadge;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.slotmachine.SlotMachine;
import com.zensarel.game.zombieage3.slotmachine.SlotResult;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.CardAdapter;
import com.zensarel.game.zombieage3.utils.CardScroller;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.LoginPrompts;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.call.Callback;

public class LuckySlotScene extends TabScene2
{
	private SlotMachine slotMachine;
	/**
	 * Set false only after a spin really starts, and true again by the result callback, by show
	 * and at the end of buildContent; while false, onClick and back ignore all input.
	 */
	private boolean spinReady;
	private ActionButton spinButton;
	private CardScroller<InfoCard> cardList;
	private CornerTextBadge redLabel;

	/**
	 * Visible only when updateSpinButton gets a positive argument; it then shows that number above
	 * the button.
	 */
	private IconLabel cashToken;

	private Text nextFreeSpinText;
	private Text freeSpinText;

	/**
	 * Reset to 0 on each spin and handed to Analytics.logSlotReward with the result.
	 */
	private int spinIndex;

	private CountBadge spinCountBadge;
	
	/**
	 * Refreshed from RewardStats.isAdSpin on each non-positive updateSpinButton call;
	 * onSpinPressed reads it to decide whether an ad must play first.
	 */
	private boolean watchAdSpin;

	public LuckySlotScene()
	{
		super(18);
	}

	/**
	 * Everything after spin(false) runs only when that call returns true, so a refused spin saves
	 * nothing, takes no spin and keeps input unlocked.
	 */
	private void performSpin()
	{
		RewardStats remvarKey = GameData.getInstance().getSaveData().getRewardStats();
		remvarKey.getSpinCount();
		spinIndex = 0;
		if (slotMachine.spin(false))
		{
			GameData.getInstance().save();
			GameData.getInstance().getSaveData().getRewardStats().save();
			remvarKey.consumeSpin(true);
			int remainingSpin = remvarKey.getSpinCount();
			// Once the last spin is used, the free-spin timer restarts so the countdown text
			// appears at once.
			if (remainingSpin <= 0)
			{
				GameData.getInstance().getSaveData().getFreeSpinData().restart();
				updateNextFreeSpinText();
			}
			
			LoginPrompts.show();
			
			// The button stays disabled until onManagedUpdate sees the machine stopped; spinReady
			// stays false until the result callback.
			spinButton.setEnabled(false);
			updateSpinCount();
			spinReady = false;
		}
	}

	/**
	 * A null result skips granting and the spin refresh but still reaches the final save; an
	 * invalid result skips only the grant, popup, sound and analytics.
	 */
	private void onRewardReceived(SlotResult reward)
	{
		if (reward != null)
		{
			if (reward.isValid())
			{
				// Type codes as handled here: 0 raises a building's level, 1 adds cash, 2 adds to
				// an item count, 3 adds coins and 4 raises a gun's level; any other type grants
				// nothing but still reaches the LuckyRewardScene branch below.
				switch (reward.getType())
				{
				case 0:
					GameData.getInstance().getBuildings().getBuilding(reward.getHero().getId()).addLevel(reward.getHero().getLevel());
					break;
				case 1:
					GameData.getInstance().addCash(reward.getAmount());
					break;
				case 2:
					int itemId = reward.getItemId();
					GameData2 gdata2 = GameData.getInstance().getItemCatalog();
					gdata2.getItem(reward.getItemId()).addCount(reward.getAmount());
					break;
				case 3:
					GameData.getInstance().addCoins(reward.getAmount());
					break;
				case 4:
					GameData.getInstance().getInventory().getGun(reward.getGun().getId()).addLevel(reward.getGun().getLevel());
					break;
				}

				// Hero and gun rewards look up the just-updated building or gun again, so the
				// popup shows the raised level; if that scene is not registered, no popup appears.
				// Other types go to LuckyRewardScene, which is used without a null check.
				if (reward.getType() == 0)
				{
					HeroPromotionScene heroPromotionScene = SceneManager.getScene(HeroPromotionScene.class);
					if (heroPromotionScene != null)
					{
						heroPromotionScene
								.setData2(GameData.getInstance().getBuildings().getBuilding(reward.getHero().getId()))
								.showOn(this);
					}
				}
				else if (reward.getType() == 4)
				{
					NewGunScene newGunScene = SceneManager.getScene(NewGunScene.class);
					if (newGunScene != null)
					{
						newGunScene.setGunData(
								GameData.getInstance().getInventory().getGun(reward.getGun().getId()))
								.showOn(this);
					}
				}
				else
				{
					LuckyRewardScene luckyRewardScene = SceneManager.getScene(LuckyRewardScene.class);
					luckyRewardScene.showReward(reward);
					luckyRewardScene.showOn(this, false, null);
				}
				
				SoundPlayer.play(52);
				Logger.log("LuckySlotScene::onRewardReceived() heroId", reward
						.getHero(), "gunId", reward.getGun(), "itemId", reward.getItemId(),
						"cash", reward.getAmount(), "coin", reward.getAmount(),
						"quantity", reward.getAmount());

				Analytics.logSlotReward(spinIndex, reward);
				LoginPrompts.show();
			}

			// Whatever consumeSpin(false) returns, updateSpinButton(0) reloads the ad-spin flag
			// and textures, and the badge then shows the current count.
			if (GameData.getInstance().getSaveData().getRewardStats().consumeSpin(false))
			{
				updateSpinButton(0);
			}
			else
			{
				updateSpinButton(0);
			}
			updateSpinCount();
		}
		GameData.getInstance().save();
	}

	/**
	 * A positive argument shows the cash token with that number and the plain spin textures. Zero
	 * or less shows the free text and picks watch-ad or free-spin textures from the saved flag.
	 * The label is centred over the button, e.g. button x 100, width 200, label width 80 gives x =
	 * 100 + (200 - 80) * 0.5 = 160.
	 */
	private void updateSpinButton(int type)
	{
		boolean hasFreeSpin = type > 0;
		if (hasFreeSpin)
		{
			freeSpinText.setVisible(false);
			cashToken.setVisible(true);
			cashToken.setNumber(type);

			spinButton.setTextures(TextureLoader.getRegion("b_spin"),
					TextureLoader.getRegion("b_spin_hold"),
					TextureLoader.getRegion("b_spin_disable"));

			cashToken.setX(spinButton.getX()
					+ (spinButton.getWidth() - cashToken.getWidth()) * 0.5f);
		}
		else
		{
			freeSpinText.setVisible(true);
			cashToken.setVisible(false);
			
			watchAdSpin = GameData.getInstance().getSaveData().getRewardStats().isAdSpin();
			if (watchAdSpin)
			{
				spinButton.setTextures(TextureLoader.getRegion("b_watch_spin"),
						TextureLoader.getRegion("b_watch_spin_hold"),
						TextureLoader.getRegion("b_watch_spin_disable"));
			}
			else
			{
				spinButton.setTextures(TextureLoader.getRegion("b_free_spin"),
						TextureLoader.getRegion("b_free_spin_hold"),
						TextureLoader.getRegion("b_spin_disable"));
				watchAdSpin = false;
			}

			freeSpinText.setX(spinButton.getX()
					+ (spinButton.getWidth() - freeSpinText.getWidth()) * 0.5f);
			// Puts the badge half over the button's right edge, pulled in by 4.5 scaled units on
			// each axis, matching its first placement in buildContent.
			spinCountBadge.container.setX(spinButton.getX()
					+ spinButton.getWidth() - spinCountBadge.getWidth()
					* 0.5f - 4.5f * RGame.SCALE_FACTOR);
			spinCountBadge.container.setY(spinButton.getY()
					- spinCountBadge.getHeight() * 0.5f + 4.5f
					* RGame.SCALE_FACTOR);
		}
	}

	/**
	 * A null timer leaves the text as it was; a positive remaining time shows the formatted
	 * countdown, and zero or less hides it. The one-second timer handler calls this on every tick.
	 */
	private void updateNextFreeSpinText()
	{
		TimeCounter tm = GameData.getInstance().getSaveData().getFreeSpinData().getTimer();
		if (tm != null)
		{
			long remaining = tm.getRemaining();
			if (remaining > 0)
			{
				nextFreeSpinText.setVisible(true);
				TextUtils.setFormattedText(
						nextFreeSpinText,
						RES.luckyslot_next_free_spin, TimeUtils.formatTime(remaining));
				keepInsideRight(nextFreeSpinText);
			}
			else
			{
				nextFreeSpinText.setVisible(false);
			}
		}
	}

	/**
	 * A count of zero or below hides the badge instead of showing 0.
	 */
	private void updateSpinCount()
	{
		int spinCount = GameData.getInstance().getSaveData().getRewardStats().getSpinCount();
		if (spinCount > 0)
		{
			spinCountBadge.setVisible(true);
			spinCountBadge.setCount(spinCount);
		}
		else
		{
			spinCountBadge.setVisible(false);
		}
	}

	/**
	 * Refreshes the button and badge before the scene appears and clears spinReady in case it was
	 * left false. super.show always gets true, whatever was passed in.
	 */
	@Override
	public void show(boolean by, Callback<Void> pc)
	{
		refreshSpinState();
		updateNextFreeSpinText();
		clampToRightEdge(nextFreeSpinText);

		spinReady = true;
		super.show(true, pc);
	}

	/**
	 * Input is also blocked while a child scene, such as a reward popup, is open; the guards come
	 * before super.onClick, so tab and back buttons are blocked too.
	 */
	@Override
	public void onClick(UiButton control)
	{
		if (!spinReady)
		{
			return;
		}

		if (hasChildScene())
		{
			return;
		}

		if (control == spinButton)
		{
			onSpinPressed();
		}
		super.onClick(control);
	}

	/**
	 * On the ad path with no loaded ad, nothing spins and only the "spin" event is logged. With an
	 * ad, the static AdManager fields get a completion callback that runs performSpin and a
	 * labelled red-token reward, and the button is disabled first.
	 */
	public void onSpinPressed()
	{
		if (watchAdSpin)
		{
			if (AdManager.getInstance().hasLoadedAd())
			{
				spinButton.setEnabled(false);
				
				AdManager.adQuality = new AdCallback()
				{
					
					@Override
					public void onComplete(Object result)
					{
						performSpin();
					}
				};

				AdManager.questState = QuestReward.createRedToken(0, 1).setLabel("spin");
				AdManager.getInstance().showInterstitial(null);
				Analytics.logVideoShown();
			}
			
			Analytics.logEvent("spin");
		}
		else
		{
			performSpin();
		}
	}

	/**
	 * Leaving the scene is ignored while a spin is unresolved.
	 */
	@Override
	public void back()
	{
		if (!spinReady)
		{
			return;
		}

		SceneManager.showScene(getBackScene());
	}

	/**
	 * Closing a popup such as a reward scene refreshes the whole scene afterwards.
	 */
	@Override
	public void clearChildScene()
	{
		super.clearChildScene();
		refreshAll();
	}

	@Override
	protected void buildContent()
	{
		addTab("tab_luckyslot", "tab_luckyslot", getSceneId());

		// Each row holds a texture key and a price text. The row count sets the adapter size, and
		// bindItem gives card i row i.
		final String[][] priceRows = 
		{
			{ "lucky_price_coin", RES.cash_price_coin },
	        { "lucky_price_item", RES.cash_price_item },
	        { "lucky_price_cash", RES.cash_price_cash },
	        { "lucky_price_gun", RES.cash_price_gun },
	        { "lucky_price_hero", RES.cash_price_hero },
		};

		Sprite backGround = new Sprite(0, 0, TextureLoader.getRegion("line_3.png"), RGame.vbo);
		backGround.setHeight(backgroundHeight + 4.5f * RGame.SCALE_FACTOR);
		backGround.setPosition(RGame.CAMERA_WIDTH - backGround.getWidth() * 0.5f - rightPanelX, 109 * RGame.SCALE_FACTOR);
		attachChild(backGround);

		attachChild(slotMachine = new SlotMachine());
		// spinReady is set only after the reward has been applied and its popup opened, so input
		// resumes after the result is handled.
		slotMachine.setResultCallback(new Callback<SlotResult>()
		{
			@Override
			public void onCallback(SlotResult pResult)
			{
				onRewardReceived(pResult);
				spinReady = true;
			}
		});

		spinButton = EntityFactory.createButton("b_spin", "b_spin_hold",
				"b_spin_disable", this, this, this);

		// Camera height minus 640 at SCALE_FACTOR 1.33, or minus 320 otherwise; with height 720 at
		// 1.33 this is 80. Half of it moves the machine one way and the button the other.
		int slotMachineHeight = (int) (RGame.CAMERA_HEIGHT - 640 * (RGame.SCALE_FACTOR == 1.33f ? 1 : .5f));
		
        slotMachine.setPosition(54 * RGame.SCALE_FACTOR, 142 * RGame.SCALE_FACTOR + slotMachineHeight * 0.5f);
		spinButton.setPosition(
		        RGame.CAMERA_WIDTH - rightPanelX + backGround.getWidth() * 0.5f - spinButton.getWidth() - 20 * RGame.SCALE_FACTOR,
		        RGame.CAMERA_HEIGHT - 228 * RGame.SCALE_FACTOR - slotMachineHeight * 0.5f);

		float marginPad = 21 * RGame.SCALE_FACTOR;
		// Aspect ratios above 1.7 get a wider gap, 30 instead of 21 scaled units.
		if (RGame.CAMERA_RATIO > 1.7)
		{
			marginPad = 30* RGame.SCALE_FACTOR;
		}
		
		float elementPadding = marginPad;
		float groupSpacing = slotMachine.getWidth() + spinButton.getWidth()
				+ elementPadding;

		// Centres machine, gap and button as one group in the space left of the background:
		// background x 900 and group width 700 give machine x 100. The button then sits after the
		// machine plus the gap.
		slotMachine.setX((backGround.getX() - groupSpacing) * 0.5f);
		spinButton.setX(slotMachine.getX() + slotMachine.getWidth()
				+ elementPadding);

		final CardAdapter<InfoCard> cardAdapter = new CardAdapter<InfoCard>()
		{

			@Override
			protected InfoCard createItem()
			{
				// Every card is built with the first row's texture; only bindItem varies the
				// content.
				ITextureRegion region = TextureLoader
						.getRegion(priceRows[0][0]);
				InfoCard liveCard = new InfoCard(region, rightPanelX);

				return liveCard;
			}

			@Override
			protected void bindItem(InfoCard liveCard, int index)
			{
				liveCard.setContent(priceRows[index]);
			}
		};
		cardAdapter.setCount(priceRows.length);

		// One column by one row shows a single card at a time; taps do nothing, and the shoulder
		// buttons in buildMapping step through the cards.
		cardList = new CardScroller<InfoCard>(rightPanelX, backgroundHeight + 4.5f
				* RGame.SCALE_FACTOR, RGame.vbo)
		{
			@Override
			protected void onCardTapped(float pX, float pY, int pIndex, InfoCard pItem)
			{
			}

			@Override
			public void initLayoutParams()
			{
				paddingTop = 0;
				selectedIndex = 0;
				scrollOffset = 0;
				columnCount = 1;
				rowCount = 1;
			}
		};

		cardList.setAdapter(cardAdapter);
		attachChild(cardList);
		cardList.setPosition(RGame.CAMERA_WIDTH - rightPanelX + backGround.getWidth()
				* 0.5f, 107 * RGame.SCALE_FACTOR);
		cardList.setScene(this);

		Font textFont = FontLoader.getFont("font60.fnt");
		Font smallTextFont = FontLoader.getFont("sfont60.fnt");

		// hint
		String hint = RES.luckyslot_hint;
		Text text = EntityFactory.createText(hint, textFont, this, 0);
		// The hint is centred horizontally in the area left of the background.
		text.setX((backGround.getX() - text.getWidth()) * 0.5f);
		text.setY(RGame.CAMERA_HEIGHT - 108 * RGame.SCALE_FACTOR);

		float iconX = 100 * RGame.SCALE_FACTOR;
		float iconY = -5 * RGame.SCALE_FACTOR;
		// The red-token icon goes right after the hint's first word, measured with its trailing
		// space. With no space past index 0, the default 100 scaled units is kept; Japanese
		// overrides both offsets and lifts the text.
		int spaceIndex = hint.indexOf(" ");

		if (spaceIndex > 0)
		{
			iconX = FontUtils.measureText(text.getFont(),
					hint.subSequence(0, spaceIndex + 1));
		}
		if (RGame.getContext().getGameRef().getLanguage() ==
				Country.Language.JP)
		{
			iconX = 2 * RGame.SCALE_FACTOR;
			iconY = -10 * RGame.SCALE_FACTOR;
			text.setY(RGame.CAMERA_HEIGHT - 103 * RGame.SCALE_FACTOR);
		}
		EntityFactory.createSprite("i_red_token", text).setPosition(iconX, iconY);

		cashToken = IconLabel.createFromText("i_cash2",
				textFont, 0, RGame.SCALE_FACTOR * 3, this);
		cashToken.setY(spinButton.getY() - cashToken.getHeight());

		freeSpinText = EntityFactory.createText(RES.luckyslot_free, textFont, this,
				0);
		freeSpinText.setY(spinButton.getY() - freeSpinText.getHeight());

		redLabel = CornerTextBadge.createSingle("red_label_1",
				textFont, this, 0, 90 * RGame.SCALE_FACTOR, 40 * RGame.SCALE_FACTOR);

		redLabel.setPosition(cardList.getX() - redLabel.getWidth(),
				cardList.getY());
		redLabel.setVisible(false);

		// free spin countdown
		nextFreeSpinText = EntityFactory.createText("",
				RES.luckyslot_next_free_spin.length() + 15,
				smallTextFont, this);
		nextFreeSpinText.setX(RGame.CAMERA_WIDTH - 280 * RGame.SCALE_FACTOR);
		nextFreeSpinText.setY(81 * RGame.SCALE_FACTOR - nextFreeSpinText.getHeight() * 0.5f);
		updateNextFreeSpinText();

		// Resetting the handler inside its own callback makes the one-second timer repeat, so the
		// countdown updates every second.
		nextFreeSpinText.registerUpdateHandler(new TimerHandler(1,
				new ITimerCallback()
				{
					@Override
					public void onTimePassed(TimerHandler pTimerHandler)
					{
						pTimerHandler.reset();
						updateNextFreeSpinText();
					}
				}));

		Font smallFont = FontLoader.getFont("font40.fnt");
		spinCountBadge = CountBadge.createBadge("notification.png",
				smallFont, 0, this);
		spinCountBadge.container.setX(spinButton.getX() + spinButton.getWidth()
				- spinCountBadge.getWidth() * 0.5f - 4.5f * RGame.SCALE_FACTOR);
		spinCountBadge.container.setY(spinButton.getY()
				- spinCountBadge.getHeight() * 0.5f + 4.5f * RGame.SCALE_FACTOR);

		spinReady = true;
		
		// The negative z-index plus sortChildren draws the card list behind the scene's other
		// children, such as the red label at its corner.
		cardList.setZIndex(-2);
		sortChildren(true);	
		
		slotMachine.refresh();
	}

	@Override
	protected void buildTabs()
	{
	}

	/**
	 * CONFIRM presses the spin button, which also gets default focus; the shoulder buttons move
	 * the card list back and forth, and the back button forms its own group.
	 */
	@Override
	public ControllerMapping buildMapping()
	{
		ControllerMapping mapping = super.buildMapping();

		MappingUtils mSpin = MappingUtils.of(spinButton);
		mapping.addGroup(MappingFactory
				.create()
				.add(MappingBuilder.create().setKey(KeyCode.CONFIRM).add(mSpin)));

		mapping.bind(ControllerButtons.leftShoulder(),  new Callback<Boolean>()
		{

			@Override
			public void onCallback(Boolean pCallbackValue)
			{
				cardList.selectPrevious();
			}
		});
		mapping.bind(ControllerButtons.rightShoulder(),  new Callback<Boolean>()
		{

			@Override
			public void onCallback(Boolean pCallbackValue)
			{
				cardList.selectNext();
			}
		});

		MappingUtils mBack = MappingUtils.of(backButton);
		mapping.addGroup(MappingFactory.create().add(MappingBuilder.create().add(mBack)));
		mapping.setDefaultFocus(mSpin);
		return mapping;
	}

	/**
	 * Re-enables the button on the first frame where it is disabled and the machine is not
	 * spinning.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		
		if (!spinButton.isEnabled() && !slotMachine.isSpinning())
		{
			spinButton.setEnabled(true);
		}
	}

	/**
	 * Public refresh of the button textures and spin badge from saved reward stats; show calls it
	 * before the scene appears.
	 */
	public void refreshSpinState()
	{
		if (GameData.getInstance().getSaveData().getRewardStats().consumeSpin(false))
		{
			updateSpinButton(0);
		}
		else
		{
			updateSpinButton(0);
		}
		updateSpinCount();
	}
}
