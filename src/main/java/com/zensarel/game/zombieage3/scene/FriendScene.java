/*
 * Lists one FriendCard per friend held in the saved player data, using the shop's default card
 * scroller. show() sets the adapter count to the current friend count and refreshes before the
 * base show runs. Each card's bindItem then loads the friend at its index.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.card.card.FriendCard;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.utils.CardAdapter;
import com.zensarel.game.zombieage3.utils.CardScroller;

import org.andengine.util.call.Callback;

/**
 * Backup tab of the shop, scene id 23: a card for each friend whose data was fetched.
 */
public class FriendScene extends ShopScene {
	private CardScroller<FriendCard> cardList;

	public FriendScene() {
		super(23);
	}

	@Override
	public void show(boolean animated, Callback<Void> listener) {
		// The count is re-read on every show, so friends added since the last visit get cards; a
		// count of zero shows an empty list.
		cardList.getAdapter().setCount(GameData.getInstance().getSaveData().getDataPlayer().getFriendCount());
		cardList.refresh();
		super.show(animated, listener);
	}

	@Override
	protected void buildContent() {
		cardList = createDefaultCardGroup();
		cardList.setAdapter(new CardAdapter<FriendCard>() {

			@Override
			protected FriendCard createItem() {
				// Each card is 240 scaled units wide and as tall as the tab's background.
				return FriendCard.create(240 * RGame.SCALE_FACTOR, backgroundHeight, FriendScene.this, FriendScene.this);
			}

			@Override
			protected void bindItem(FriendCard item, int index) {
				item.setCharacter(GameData.getInstance().getSaveData().getDataPlayer().getFriendAt(index), false);
			}
		});
	}
}
