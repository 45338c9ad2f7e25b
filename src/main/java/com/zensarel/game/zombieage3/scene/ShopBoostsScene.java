/*
 * Shows a shop tab listing one BoostItemCard for each entry in the game's item catalog, where card
 * i is bound to catalog entry i. buildContent creates the cards and their highlight and attaches
 * each card to this scene. show refreshes every card before the base show runs. The controller
 * mapping has one group for the card scroller and one for the back button, and both shoulder
 * buttons move focus to the cards. deselectItem refreshes the card holding a given item, and
 * suggestItem scrolls to an item's card, or to the first card, and clears the selection.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerButtons;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.card.card.BoostItemCard;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.item.Item;
import com.zensarel.game.zombieage3.utils.CardAdapter;
import com.zensarel.game.zombieage3.utils.CardScroller;

import org.andengine.util.call.Callback;

public class ShopBoostsScene extends ShopScene {

	private CardScroller<BoostItemCard> cardList;

	private MappingUtils cardMapping;

	public ShopBoostsScene() {
		super(47);
	}

	@Override
	public void show(boolean animated, Callback<Void> callback) {
		// Cards are refreshed before the show runs.
		refreshCards();
		super.show(animated, callback);
	}

	@Override
	public void onClick(UiButton btn) {
		super.onClick(btn);
	}

	@Override
	public void back() {
		// Back from scene 20 goes to scene 10; any other back scene is shown directly.
		if (getBackScene() == 20) {
			SceneManager.showScene(10);

		} else {
			int previousId = getBackScene();
			SceneManager.showScene(previousId);
		}
	}

	@Override
	protected void buildContent() {
		CardAdapter<BoostItemCard> adapter = new CardAdapter<BoostItemCard>() {

			@Override
			protected BoostItemCard createItem() {
				// Cards are 240 scaled units wide and as tall as backgroundHeight from the shop
				// base.
				return new BoostItemCard(240 * RGame.SCALE_FACTOR, backgroundHeight);
			}

			@Override
			protected void bindItem(BoostItemCard item, int index) {
				// Binding by index means the card at position i always shows catalog entry i.
				item.setData(GameData.getInstance().getItemCatalog().getAt(index));
			}
		};
		// The card count is fixed to the catalog size at the moment buildContent runs.
		adapter.setCount(GameData.getInstance().getItemCatalog().size());

		cardList = createDefaultCardGroup();
		cardList.setAdapter(adapter);

		MappingUtils.highlight(cardList, TextureLoader.getRegion("rec1_hl.png"), 240 * RGame.SCALE_FACTOR, backgroundHeight);
		// Every card the adapter holds is told it is attached to this scene.
		for (int i = 0, size = adapter.getCount(); i < size; i++) {
			BoostItemCard card = adapter.getItem(i);
			card.onSceneAttached(this);
		}

	}

	public void refreshCards() {
		// The loop bound is the catalog size at call time, so cardList must already hold at least
		// that many cards.
		int size = GameData.getInstance().getItemCatalog().size();
		
		BoostItemCard card;
		for (int i = 0; i < size; i++) {
			card = cardList.getAdapter().getItem(i);
			card.refresh();
		}
	}

	@Override
	public ControllerMapping buildMapping() {
		final ControllerMapping mapping = super.buildMapping();

		MappingBuilder mappingBuilder = MappingBuilder.create();
		// Kept in a field so the shoulder callbacks below can move focus back to the card list.
		cardMapping = mapping.addScroller(cardList, mappingBuilder, false, true);
		mapping.addGroup(MappingFactory.create().add(mappingBuilder));

		MappingUtils cancelMapping = MappingUtils.of(backButton);
		mapping.addGroup(MappingFactory.create().add(MappingBuilder.create().add(cancelMapping)));

		mapping.bind(ControllerButtons.leftShoulder(), new Callback<Boolean>() {

			@Override
			public void onCallback(Boolean pValue) {
				// Focus is moved only when the list is not scrolling, so a shoulder press during a
				// scroll does nothing.
				if (!cardList.isScrolling()) {
					mapping.focus(cardMapping);
				}
			}
		});
		mapping.bind(ControllerButtons.rightShoulder(), new Callback<Boolean>() {

			@Override
			public void onCallback(Boolean pValue) {
				if (!cardList.isScrolling()) {
					mapping.focus(cardMapping);
				}
			}
		});

		return mapping;
	}

	public void deselectItem(Item item) {
		CardAdapter<BoostItemCard> adapter = cardList.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			BoostItemCard card = adapter.getItem(i);
			Item data = card.getItem();
			// Matches by id and refreshes only the first matching card. An item that no card holds
			// leaves every card unchanged.
			if (data != null && data.getId() == item.getId()) {
				card.refresh();
				break;
			}
		}
	}

	public void suggestItem(Item item) {
		// A null item, or one no card holds, leaves pos at 0, so the list scrolls back to its
		// first card. An item found at index 3 scrolls to 3 instead.
		int pos = 0;
		if (item != null) {
			CardAdapter<BoostItemCard> adapter = cardList.getAdapter();
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				BoostItemCard card = adapter.getItem(i);
				Item data = card.getItem();
				if (data != null && data.getId() == item.getId()) {
					pos = i;
					break;
				}
			}
		}

		Logger.log("ShopBoostsScene::suggest", pos);
		cardList.scrollTo(pos);
		// Selection is cleared after scrolling, so no card is left selected.
		cardList.setSelectedIndex(-1);
	}
}
