/*
 * Shows the catalog's store packs as cards in a scrolling grid, one card per pack, each bound to
 * the pack at the same index. buildContent creates the adapter and the grid, and buildMapping adds
 * that grid to controller navigation, so both must run before show uses cardAdapter, cardGrid and
 * cardMapping. Each show resets the adapter count from the pack list, refreshes the grid, then
 * scrolls to the purchasable pack with the highest priority. showReward is static and puts the
 * free-cash dialog on top of the deepest child scene.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerButtons;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.card.card.ItemCard;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.UpdatePack;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.CardAdapter;
import com.zensarel.game.zombieage3.utils.CardScroller;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

import config.AdConfig;

public class BankScene extends TabScene implements SceneCodes {
	/**
	 * Grid that draws one ItemCard per pack; show also scrolls it to the chosen pack.
	 */
	private CardScroller<ItemCard> cardGrid;

	/**
	 * Turns a grid position into a card: its count follows the pack list size, and bindItem fills
	 * a card from the pack at that position.
	 */
	private CardAdapter<ItemCard> cardAdapter;

	public BankScene() {
		super(29);
	}

	@Override
	public void show(boolean pFromCallSwitch, Callback<Void> callback) {
		BaseHudScene.menuVisited = true;

		clearEntityModifiers();

		// Runs before super.show so the grid already has the current pack count when it appears
		// and when scrollTo is called below.
		refreshCards();

		super.show(pFromCallSwitch, callback);

		DataGroup pack = GameData.getInstance().getCatalog().getPacks();
		int n = pack.size();

		// Scroll to the available pack with the highest priority
		int first = 0;
		// Starting at 0 means only packs with priority above 0 can win, and ties keep the earlier
		// index. Example: purchasable priorities [0, 3, 5, 5] give max 5 and first 2.
		int max = 0;
		for (int i = 0; i < n; i++) {
			UpdatePack prod = (UpdatePack) pack.getAt(i);

			if (!prod.canPurchase()) {
				continue;
			}

			int p = prod.getPriority();
			if (p > max) {
				max = p;
				first = i;
			}
		}

		// first stays 0 both when no pack qualifies and when index 0 wins, and in either case the
		// grid is not scrolled or focused.
		if (first != 0) {
			// Outside a tab switch, focus moves through the scene's controller mapping; during a
			// switch, the grid scrolls and focuses its selected card directly.
			if (!TabScene2.isSwitchingTab()) {
				MappingManager.getInstance().getMapping(getSceneId()).focus(cardMapping);
				cardGrid.scrollTo(first);
			} else {
				cardGrid.scrollTo(first);
				cardGrid.focusSelected();
			}
		}
	}

	@Override
	public void back() {
		// A back scene of 20 is sent to scene 10 instead; any other back scene is shown as is.
		if (getBackScene() == 20) {
			SceneManager.showScene(10);
		} else {
			SceneManager.showScene(getBackScene());
		}
	}

	@Override
	protected void buildContent() {
		Text noteText = EntityFactory.createText(RES.bank_note, FontLoader.getFont("sfont60.fnt"), this);
		// Right-aligns the note 24 scaled units from the screen edge and centers it vertically on
		// the header's center line.
		noteText.setX(RGame.CAMERA_WIDTH - noteText.getWidth() - RGame.SCALE_FACTOR * 24.0F);
		noteText.setY(BaseHudScene.headerCenterY * RGame.SCALE_FACTOR - noteText.getHeight() * 0.5F);

		final float cardWidth = RGame.SCALE_FACTOR * 240.0F;
		// Cards take the full height of the content background.
		final float cardHeight = backgroundHeight;
		cardAdapter = new CardAdapter<ItemCard>() {
			@Override
			protected void bindItem(ItemCard card, int pPosition) {
				BankScene.this.bindCard(card, pPosition);
			}

			@Override
			protected ItemCard createItem() {
				return ItemCard.createStandard(BankScene.this, cardWidth, cardHeight);
			}
		};
		// The new grid is stored in cardGrid and given a highlight of the card's exact size, which
		// marks the focused card.
		MappingUtils.highlight(cardGrid = createDefaultCardGroup(), TextureLoader.getRegion("rec1_hl.png"), cardWidth, cardHeight);

		if (AdConfig.isEnabled()) {
			// Share buttons are kept invisible and do nothing when clicked
			ActionButton shareButton = EntityFactory.createButton("b_share", "b_share_hold", this, this,
					new UiButton.ButtonListener() {
						@Override
						public void onClick(UiButton pButton) {
						}
					});
			shareButton.setPosition(RGame.CAMERA_WIDTH - RGame.SCALE_FACTOR * 24.0F - shareButton.getWidth(), RGame.SCALE_FACTOR * 57.0F);
			shareButton.setAlpha(0.0F);

			ActionButton secondShareButton = EntityFactory.createButton("b_share", "b_share_hold", this, this,
					new UiButton.ButtonListener() {
						@Override
						public void onClick(UiButton pButton) {
						}
					});
			// Placed to the left of the first share button, with the same 24-unit gap.
			secondShareButton.setPosition(shareButton.getX() - RGame.SCALE_FACTOR * 24.0F - secondShareButton.getWidth(),
					RGame.SCALE_FACTOR * 57.0F);
			secondShareButton.setAlpha(0.0F);
		}

		// Reorders the children by z-index now that all entities are attached.
		sortChildren();
	}

	@Override
	public ControllerMapping buildMapping() {
		final ControllerMapping mapping = super.buildMapping();
		MappingBuilder builder = MappingBuilder.create();
		// Kept so left/right presses and show can move focus to the grid.
		cardMapping = mapping.addScroller(cardGrid, builder, false, true);

		mapping.addGroup(MappingFactory.create().add(builder));

		mapping.addGroup(MappingFactory.create().add(MappingBuilder.create().add(MappingUtils.of(backButton))));

		mapping.bind(ControllerButtons.left(), new Callback<Boolean>() {

			@Override
			public void onCallback(Boolean pCallbackValue) {
				// Presses during a scroll are ignored, so focus does not jump while the grid is
				// still moving.
				if (!cardGrid.isScrolling()) {
					mapping.focus(cardMapping);
				}
			}
		});
		mapping.bind(ControllerButtons.right(), new Callback<Boolean>() {

			@Override
			public void onCallback(Boolean pCallbackValue) {
				if (!cardGrid.isScrolling()) {
					mapping.focus(cardMapping);
				}
			}
		});

		return mapping;

	}

	/**
	 * Set by buildMapping; show and the left/right bindings use it to move controller focus to the
	 * card grid.
	 */
	private MappingUtils cardMapping;

	private void bindCard(ItemCard card, int pPosition) {
		// The grid position is used directly as the pack index, which holds because refreshCards
		// sets the adapter count to the pack list size.
		card.setData((UpdatePack) GameData.getInstance().getCatalog().getPacks().getAt(pPosition));
	}

	public static void updateItem(int itemId, boolean show) {
	}

	/**
	 * Tells the player, over what is open on top of the current scene (a pause menu stays under
	 * it), of the cash (or coins) just received.
	 */
	public static void showReward(int amount, boolean isCash) {
		// The loop walks down the chain of child scenes until it reaches the last one or the one
		// just above the dialog, so the dialog is never opened on top of itself. Example: current
		// → pause menu → dialog ends with top = pause menu.
		FreeCashReceivedScene dialog = SceneManager.getScene(FreeCashReceivedScene.class);
		Scene top = SceneManager.getCurrentScene();
		while (top.hasChildScene() && top.getChildScene() != dialog) {
			top = top.getChildScene();
		}
		dialog.showQuestReward(
				isCash ? QuestReward.createCash(0, amount) : QuestReward.createCoin(0, amount),
				RES.free_cash_received, false, (BaseScene) top);
	}

	private void refreshCards() {
		int size = GameData.getInstance().getCatalog().getPacks().size();
		cardAdapter.setCount(size);

		// The adapter is attached only once; later calls only change its count and refresh.
		if (cardGrid.getAdapter() == null) {
			cardGrid.setAdapter(cardAdapter);
		}
		cardGrid.refresh();
	}
}
