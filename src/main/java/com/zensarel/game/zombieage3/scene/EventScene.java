/*
 * Shows the current event's single quest claim card to the right of a vertical divider, with a
 * countdown line that a one-second repeating timer refreshes. show() clears the tab badge, marks
 * the event seen, rebinds the card and refreshes the countdown before the base show runs. The
 * card's get button plays an interstitial whose completion callback claims at quality 2, and its
 * finish button claims at once at quality 1. Every claim goes through GameData's event state, and
 * then rebindCards locks the card according to whether the event is now claimed.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.card.card.QuestClaimCard;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.CardAdapter;
import com.zensarel.game.zombieage3.utils.CardScroller;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import settings.AdSettings;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

/**
 * Event tab. It shows the current event's quest card with its claim, and the time the event has
 * left.
 */
public class EventScene extends TabbedScene {
	private CardScroller<QuestClaimCard> cardList;
	private Text timeLeftText;

	public EventScene() {
		super(60);
	}

	private void updateTimeLeft() {
		// Called from show() and by the timer each second, so the remaining time is re-read from
		// GameData every time.
		TextUtils.setFormattedText(timeLeftText, RES.event_time_left, TimeUtils.formatTime(
				GameData.getInstance().getEvents().getCurrentEvent().getRemaining()));
	}

	private void rebindCards() {
		// There is always exactly one card, the event's quest. The lock is set only after refresh
		// has bound the card.
		cardList.getAdapter().setCount(1);
		cardList.refresh();
		cardList.getAdapter().getItem(0).setLocked(GameData.getInstance().getEvents().isClaimed());
	}

	private void claim(int quality) {
		GameData.getInstance().getEvents().claim(quality);
		// Rebinding after the claim makes the card show as locked once GameData reports the event
		// claimed.
		rebindCards();
	}

	@Override
	public void show(boolean animated, Callback<Void> listener) {
		eventTab.setBadgeCount(0);
		GameData.getInstance().getEvents().markSeen();
		rebindCards();
		updateTimeLeft();
		super.show(animated, listener);
	}

	@Override
	public void onClick(final UiButton button) {
		QuestClaimCard card = cardList.getAdapter().getItem(0);
		if (card.isGetButton(button)) {
			// With no ad loaded, the tap does nothing. It still returns, so the base click
			// handling never sees the card's button.
			if (AdManager.getInstance().hasLoadedAd()) {
				// The static ad callback claims at quality 2 once the ad completes.
				AdManager.adQuality = new AdSettings.AdCallback() {

					@Override
					public void onComplete(Object data) {
						claim(2);
					}
				};
				AdManager.questState = QuestReward.createType7(0, 1).setLabel("event_x2");
				AdManager.getInstance().showInterstitial(null);
				// Disabled while the ad plays, so further taps cannot start another ad or a second
				// claim.
				button.setEnabled(false);
			}
			return;
		} else if (card.isFinishButton(button)) {
			// Disabled before claiming, so a second tap cannot claim twice.
			button.setEnabled(false);
			claim(1);
			return;
		}
		super.onClick(button);
	}

	@Override
	protected void buildContent() {
		Sprite lineSprite = new Sprite(0, 0, TextureLoader.getRegion("line_3.png"), RGame.vbo);
		lineSprite.setHeight(backgroundHeight + RGame.SCALE_FACTOR * 4.5f);
		lineSprite.setPosition(RGame.CAMERA_HALF_WIDTH - lineSprite.getWidth() * 0.5f,
				RGame.SCALE_FACTOR * (114 - 7));
		attachChild(lineSprite);

		// Capacity is the template's length plus 15 characters for the formatted time.
		timeLeftText = EntityFactory.createText("", RES.event_time_left.length() + 15,
				FontLoader.getFont("sfont60.fnt"), this);
		timeLeftText.setPosition(RGame.SCALE_FACTOR * 40, RGame.SCALE_FACTOR * 132);
		timeLeftText.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Resetting inside the callback makes the one-second timer repeat; without the
				// reset it would fire only once.
				pTimerHandler.reset();
				updateTimeLeft();
			}
		}));

		cardList = new CardScroller<QuestClaimCard>(RGame.CAMERA_HALF_WIDTH,
				backgroundHeight + RGame.SCALE_FACTOR * 4.5f, RGame.vbo) {

			@Override
			public void initLayoutParams() {
				// One row and one column with no offset: a fixed slot for the single card.
				selectedIndex = 0;
				paddingTop = 0;
				scrollOffset = 0;
				columnCount = 1;
				rowCount = 1;
			}
		};
		// The list starts at the divider's right edge and sits 2 scaled units above it.
		cardList.setPosition(lineSprite.getX() + lineSprite.getWidth(), RGame.SCALE_FACTOR * (114 - 9));
		// Width from the divider to the screen's right edge; each created card is made this wide.
		final float remainingWidth = RGame.CAMERA_WIDTH - (lineSprite.getX() + lineSprite.getWidth());
		cardList.setAdapter(new CardAdapter<QuestClaimCard>() {

			@Override
			protected void bindItem(QuestClaimCard view, int index) {
				view.setData(GameData.getInstance().getEvents().getQuest());
			}

			@Override
			protected QuestClaimCard createItem() {
				return QuestClaimCard.create2(remainingWidth, tabWidth, EventScene.this, EventScene.this);
			}
		});
		cardList.setScrollEnabled(false);
		// A z-index of -2, applied by sortChildren, draws the card list behind the scene's other
		// children.
		cardList.setZIndex(-2);
		attachChild(cardList);
		sortChildren(true);
	}
}
