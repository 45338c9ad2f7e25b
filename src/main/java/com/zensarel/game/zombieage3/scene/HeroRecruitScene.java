/*
 * Tab scene that lists free-stuff offers from the save data as scrolling item cards. When the
 * device is not low on memory, two video-ad cards are fixed at the first two slots. The adapter
 * binds each card by skipping offers that need a refresh. cardSelectedCallback recounts the
 * offers, refreshes the list and scrolls to a given offer. show runs that callback with null and
 * asks both ad cards to fetch an ad before the base class shows the scene.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerButtons;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.utils.DeviceUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.card.card.ItemCard2;
import com.zensarel.game.zombieage3.card.card.VideoAdsCard;
import com.zensarel.game.zombieage3.data.FreeStuffData;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.FreeStuffGroup;
import com.zensarel.game.zombieage3.utils.CardAdapter;
import com.zensarel.game.zombieage3.utils.CardScroller;

import org.andengine.util.call.Callback;

public class HeroRecruitScene extends TabScene implements SceneCodes {
	private CardScroller<ItemCard2> cardContainer;

	private CardAdapter<ItemCard2> cardList;
	private Callback<FreeStuffData> cardSelectedCallback;

	private VideoAdsCard firstCard;
	private VideoAdsCard secondCard;

	private MappingUtils cardMapping;

	public HeroRecruitScene() {
		super(39);
	}

	/**
	 * Binds the card to the offer at position index among the offers that need no refresh. Take
	 * index 1 with only entry 1 needing a refresh: entry 0 fails 0 >= 1, entry 1 raises
	 * visibleCount to 1, and entry 2 passes 2 >= 1 + 1, so entry 2 is bound. If no offer
	 * qualifies, the card keeps its previous item.
	 */
	private void placeCard(ItemCard2 card, int index) {
		DataGroup group = GameData.getInstance().getSaveData().getFreeStuff();
		int size = group.size();
		int visibleCount = 0;
		for (int i = 0; i < size; i++) {
			FreeStuffData data = (FreeStuffData) group.getAt(i);
			if (data.isRefreshNeeded()) {
				visibleCount++;
				continue;
			}
			if (!data.isRefreshNeeded() && i >= (index + visibleCount)) {
				// Card position
				card.setItem(data, cardSelectedCallback);
				if (card == firstCard) {
					firstCard.fetchAd();
				} else if (card == secondCard) {
					secondCard.fetchAd();
				}
				break;
			}
		}

	}

	@Override
	public void show(boolean pAnimated, Callback<Void> pOnComplete) {
		// Passing null recounts and refreshes the list; it scrolls only if some card's item is
		// null.
		notifyCardSelected(null);

		if (firstCard != null) {
			firstCard.fetchAd();
		}
		if (secondCard != null) {
			secondCard.fetchAd();
		}
		super.show(pAnimated, pOnComplete);
	}

	@Override
	public void back() {
		// A back scene of 20 is redirected to scene 10; any other back scene is returned to
		// directly.
		if (getBackScene() == 20) {
			SceneManager.showScene(10);
		} else {
			SceneManager.showScene(this.getBackScene());
		}
	}

	@Override
	protected void buildContent() {
		cardSelectedCallback = new Callback<FreeStuffData>() {
			@Override
			public void onCallback(FreeStuffData pCbValue) {
				FreeStuffGroup freeStuffList = GameData.getInstance().getSaveData().getFreeStuff();
				// The loop bound comes from sortOffers(), which runs before the entries are read
				// by position.
				int size = freeStuffList.sortOffers().size();

				int count = 0;

				for (int i = 0; i < size; i++) {
					FreeStuffData item = (FreeStuffData) freeStuffList.getAt(i);
					if (!item.isRefreshNeeded()) {
						count++;
					}
				}
				// Only offers that need no refresh are counted, matching how placeCard skips them.
				cardList.setCount(count);
				cardContainer.refresh();
				for (int iCount = 0; iCount < count; iCount++) {
					ItemCard2 card = cardList.getItem(iCount);
					// Items are compared by reference, and the list scrolls to the first card that
					// holds that exact offer.
					if (card.getItem() == pCbValue) {
						cardContainer.scrollTo(iCount);
						break;
					}
				}
			}
		};

		final float cardWidth = RGame.SCALE_FACTOR * 240;

		final float cardHeight = backgroundHeight;

		cardList = new CardAdapter<ItemCard2>() {
			@Override
			protected void bindItem(ItemCard2 pView, int pIndex) {
				placeCard(pView, pIndex);
			}

			@Override
			protected ItemCard2 createItem() {
				ItemCard2 card = new ItemCard2(cardWidth, cardHeight);
				card.onSceneAttached(HeroRecruitScene.this);

				return card;
			}
		};

		cardContainer = createDefaultCardGroup();
		cardContainer.setAdapter(cardList);

		// Ad cards are created only on devices that are not low on memory, so both fields may stay
		// null and show checks them.
		if (!DeviceUtils.isLowMemory()) {
			secondCard = new VideoAdsCard(cardWidth, cardHeight, 0);
			secondCard.onSceneAttached(this);
			cardList.setFixedCard(0, secondCard);

			firstCard = new VideoAdsCard(cardWidth, cardHeight, 1);
			firstCard.onSceneAttached(this);
			cardList.setFixedCard(1, firstCard);
		}

		// This first count uses every free-stuff entry, including ones that need a refresh;
		// cardSelectedCallback later replaces it with the filtered count.
		cardList.setCount(GameData.getInstance().getSaveData().getFreeStuff().size());
		cardContainer.refresh();

		MappingUtils.highlight(cardContainer, TextureLoader.getRegion("rec1_hl.png"), cardWidth, cardHeight);
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = super.buildMapping();

		MappingBuilder obj = MappingBuilder.create();

		cardMapping = mapping.addScroller(cardContainer, obj, false, true);
		mapping.addGroup(MappingFactory.create().add(obj));
		mapping.addGroup(MappingFactory.create().add(MappingBuilder.create().add(MappingUtils.of(backButton))));
		// Back and confirm both drop the card list mapping unless the list is still scrolling.
		mapping.bind(ControllerButtons.back(), new Callback<Boolean>() {
			@Override
			public void onCallback(Boolean pCbValue) {
				if (cardContainer.isScrolling()) {
					return;
				}
				mapping.remove(cardMapping);
			}
		});
		mapping.bind(ControllerButtons.confirm(), new Callback<Boolean>() {
			@Override
			public void onCallback(Boolean pCbValue) {
				if (cardContainer.isScrolling()) {
					return;
				}
				mapping.remove(cardMapping);
			}
		});

		return mapping;
	}

	public void notifyCardSelected(FreeStuffData pItem) {
		if (cardSelectedCallback != null) {
			cardSelectedCallback.onCallback(pItem);
		}
	}
}
