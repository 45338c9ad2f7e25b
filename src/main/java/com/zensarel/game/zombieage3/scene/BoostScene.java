/*
 * Shows a popup offering one boost item in four purchase tiers, laid out as a two-by-two grid of
 * slots. setItem must run after initUi, because initUi creates the title and the slots; it binds
 * each slot to one tier and enables or disables every buy button from the item's stock. A slot's
 * buy button checks the matching balance, opens a shortage dialog when the balance is too low, and
 * otherwise deducts the price and adds the tier amount. It then closes this popup through
 * onPurchased and may open an equip popup. buildMapping links the four buy buttons for controller
 * navigation.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.KeyCode;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.LayoutUtils;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.item.Item;
import com.zensarel.game.zombieage3.data.item.ItemTiers;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CurrencyLabel;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.gui.QuantityLabel;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.call.Callback;
import org.andengine.util.color.Color;

public class BoostScene extends PopupScene {

	private Text titleText3;

	/**
	 * The four slots are created in initUi, each bound to one tier index from 0 to 3 in setItem,
	 * and used as the focus targets in buildMapping.
	 */
	private BoostSlot slotTopLeft;
	private BoostSlot slotTopRight;
	private BoostSlot slotBottomLeft;
	private BoostSlot slotBottomRight;

	public BoostScene() {
		super(48);
	}

	/**
	 * Runs after a slot has already changed the balance and the count. Once the stock reaches its
	 * maximum, all four buy buttons are turned off, so none of the tiers can push it further. The
	 * item is then deselected in the shop scene and the popup closes.
	 */
	private void onPurchased(Item itemToBuy, int amount) {
		if (itemToBuy.getQuantity() >= itemToBuy.getMaxQuantity()) {
			slotTopLeft.setBuyEnabled(false);
			slotTopRight.setBuyEnabled(false);
			slotBottomLeft.setBuyEnabled(false);
			slotBottomRight.setBuyEnabled(false);
		}

		SceneManager.getScene(ShopBoostsScene.class).deselectItem(itemToBuy);
		back();
	}

	@Override
	public void onClick(UiButton button) {
		if (button == closeButton) {
			back();
		}
	}

	@Override
	protected void initUi() {
		// The width is fixed at 660 scaled units, while the height comes from the texture, so the
		// panel is stretched only horizontally.
		background = new UncoloredSprite(0, 0, RGame.SCALE_FACTOR * 660,
				TextureLoader.getRegion("pop_up_bg_big.png").getHeight(), TextureLoader.getRegion("pop_up_bg_big.png"), RGame.vbo);
		attachChild(background);
		EntityFactory.center(background, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);

		closeButton = EntityFactory.createButton("b_close.png", "b_close_hold.png", background, this, this);
		closeButton.setPosition(background.getWidth() / 2.0f - closeButton.getWidth() / 2.0f,
				background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * .5f);

		titleText3 = EntityFactory.createText("", 30, FontLoader.getFont("font80.fnt"));
		titleText3.setPosition(background.getWidth() / 2.0f - titleText3.getWidth() / 2.0f, RGame.SCALE_FACTOR * 14);
		// Languages are compared by code. For Vietnamese the title moves up 6 scaled units.
		if (RGame.getContext().getGameRef().getLanguage().getCode() == Country.Language.VI.getCode()) {
			titleText3.setY(titleText3.getY() - RGame.SCALE_FACTOR * 6);
		}
		titleText3.setColor(Color.BLACK);
		background.attachChild(titleText3);

		float spacing = RGame.SCALE_FACTOR * 10;
		float frameWidth = TextureLoader.getRegion("boost_frame.png").getWidth();
		// Centres the block of two frames plus the gap between them. For example, with
		// SCALE_FACTOR 1, a frame width of 300 and spacing of 10: x0 = 330 - 305 = 25 and x1 = 25
		// + 310 = 335.
		float x0 = (background.getWidth() / 2.0f) - (frameWidth * 2 + spacing) / 2.0f;
		float x1 = x0 + frameWidth + spacing;
		float y0 = RGame.SCALE_FACTOR * 60;
		float y1 = RGame.SCALE_FACTOR * 180;

		slotTopLeft = new BoostSlot(x0, y0, TextureLoader.getRegion("boost_frame.png"), RGame.vbo);
		background.attachChild(slotTopLeft);
		slotTopRight = new BoostSlot(x1, y0, TextureLoader.getRegion("boost_frame.png"), RGame.vbo);
		background.attachChild(slotTopRight);
		slotBottomLeft = new BoostSlot(x0, y1, TextureLoader.getRegion("boost_frame.png"), RGame.vbo);
		background.attachChild(slotBottomLeft);
		slotBottomRight = new BoostSlot(x1, y1, TextureLoader.getRegion("boost_frame.png"), RGame.vbo);
		background.attachChild(slotBottomRight);
	}

	/**
	 * Requires the item type to have at least four tiers, because indices 0 to 3 are read
	 * directly. The title is centred again after setText, since its width follows the new name.
	 */
	public BoostScene setItem(Item pData) {
		Logger.debug("BuyBoostScene::setData() - pData.getName() = ", pData.getName());

		titleText3.setText(pData.getName());
		titleText3.setX(background.getWidth() / 2.0f - titleText3.getWidth() / 2.0f);
		Array<ItemTiers.ItemTier> tiers = ItemTiers.getInstance().getTiers(pData.getType());
		slotTopLeft.bind(pData, tiers.get(0));
		slotTopRight.bind(pData, tiers.get(1));
		slotBottomLeft.bind(pData, tiers.get(2));
		slotBottomRight.bind(pData, tiers.get(3));

		// Both branches are needed because the popup is reused. A button turned off for a maxed
		// item must be turned back on when an item with room is shown.
		if (pData.getQuantity() >= pData.getMaxQuantity()) {
			slotTopLeft.setBuyEnabled(false);
			slotTopRight.setBuyEnabled(false);
			slotBottomLeft.setBuyEnabled(false);
			slotBottomRight.setBuyEnabled(false);
		} else {
			slotTopLeft.setBuyEnabled(true);
			slotTopRight.setBuyEnabled(true);
			slotBottomLeft.setBuyEnabled(true);
			slotBottomRight.setBuyEnabled(true);
		}

		return this;
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = super.buildMapping();

		MappingFactory factory = mapping.getGroup(0);

		// Bottom row: the buy buttons of the bottom-left and bottom-right slots, with wrapping on.
		// When bottom-left gets a horizontal navigate with isDown false, it moves focus to the
		// top-right button and returns true, which carries focus across rows instead of staying in
		// one row.
		factory.add(0, MappingBuilder
				.create()
				.setWrap(true)
				.add(MappingUtils.of(slotBottomLeft.buyButton).setListener(new MappingUtils.MappingListener() {

					@Override
					public void onFocusGained(Boolean arg1, int arg0) {
					}

					@Override
					public boolean onConfirm() {
						return false;
					}

					@Override
					public boolean onNavigate(boolean isDown, int keyCode) {
						if (!isDown) {
							if (keyCode == KeyCode.HORIZONTAL) {
								mapping.focus(slotTopRight.buyButton);
								return true;
							}
						}
						return false;
					}

					@Override
					public void onFocusLost() {

					}
				}))
				.add(MappingUtils.of(slotBottomRight.buyButton)));

		// Top row: top-left and top-right, with wrapping on. Top-right mirrors the bottom-left
		// listener: a horizontal navigate with isDown true focuses bottom-left, so the two rows
		// connect at both ends.
		factory.add(0, MappingBuilder
				.create()
				.setWrap(true)
				.add(MappingUtils.of(slotTopLeft.buyButton))

				.add(MappingUtils.of(slotTopRight.buyButton).setListener(new MappingUtils.MappingListener() {

					@Override
					public void onFocusGained(Boolean arg1, int arg0) {
					}

					@Override
					public boolean onConfirm() {
						return false;
					}

					@Override
					public boolean onNavigate(boolean isDown, int keyCode) {
						if (isDown) {
							if (keyCode == KeyCode.HORIZONTAL) {
								mapping.focus(slotBottomLeft.buyButton);
								return true;
							}
						}
						return false;
					}

					@Override
					public void onFocusLost() {

					}
				})));

		mapping.setDefaultFocus(slotTopLeft.buyButton);

		return mapping;
	}

	public class BoostSlot extends UncoloredSprite {

		private AvatarSprite frame;
		private QuantityLabel quantityLabel;
		private ActionButton buyButton;
		private AvatarSprite discountBadge;
		private Text discountText;
		private CurrencyLabel priceLabel;
		/**
		 * price holds the discounted total for the whole tier, and amount holds the units granted
		 * per purchase. Both are set in bind.
		 */
		private int price;
		private Item item;
		private int amount;

		public BoostSlot(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

			frame = new AvatarSprite(0, 0, 80, 60, TextureLoader.getRegion("quantity_frame.png"), pVertexBufferObjectManager);
			attachChild(frame);

			// The quantity label is reserved for 5 characters and filled in bind with the
			// formatted tier amount.
			quantityLabel = QuantityLabel.create(5, FontLoader.getFont("font50.fnt"), FontLoader.getFont("font40.fnt"), RGame.vbo, this, 0);

			buyButton = EntityFactory.createActionButton("b_buy.png", "b_buy_hold.png", "b_max.png", this, BoostScene.this,
					new UiButton.ButtonListener() {

						@Override
						public void onClick(UiButton button) {
							onBuyClicked();
						}
					});

			discountBadge = new AvatarSprite(TextureLoader.getRegion("red_label_3.png"), RGame.vbo);
			attachChild(discountBadge);

			discountBadge.setX(getWidth() - discountBadge.getWidth() + RGame.SCALE_FACTOR);
			discountBadge.setY(-RGame.SCALE_FACTOR);

			priceLabel = new CurrencyLabel(FontLoader.getFont("font50.fnt"), FontLoader.getFont("font40.fnt"),
					TextureLoader.getRegion("i_cash2.png"));
			priceLabel.getValueText().setColor(Color.BLACK);
			// These values only fill the label until bind calls setCash or setCoin with the real
			// prices.
			priceLabel.setValues(12, 123);
			priceLabel.attachTo(this);

			// layout
			buyButton.setPosition(RGame.SCALE_FACTOR * 175 - buyButton.getWidth() * .5f, RGame.SCALE_FACTOR * 60);
			priceLabel.setPosition(buyButton.getX() + buyButton.getWidth() * .5f - priceLabel.getTotalWidth() * .5f,
					buyButton.getY() - priceLabel.getIconHeight());
			frame.setPosition(RGame.SCALE_FACTOR * 50 - frame.getWidth() * .5f, RGame.SCALE_FACTOR * 75 - frame.getHeight() * .5f);

			// discount
			discountText = EntityFactory.createText("-10%", 15, FontLoader.getFont("font50.fnt"), discountBadge);
			discountText.setColor(Color.BLACK);
		}

		/**
		 * shortage is the price minus the balance that matches the item's currency. A positive
		 * value means the player can't pay. Cash items open the out-of-cash scene. Coin items open
		 * a shortage dialog whose callback calls this method again, so the whole check repeats
		 * after the dialog.
		 */
		private void onBuyClicked() {
			int shortage = price - (item.isCashItem() ? GameData.getInstance().getCash() : GameData.getInstance().getCoins());
			if (shortage > 0) {
				if (item.isCashItem()) {
					SceneManager.getScene(OutOfCashScene.class).setData(shortage).show(BoostScene.this.getSceneId());
				} else {
					SceneManager.getScene(NotEnoughDialog.class).showShortage(shortage, -1, new Callback<Integer>() {

						@Override
						public void onCallback(Integer pCallbackValue) {
							onBuyClicked();
						}
					}).show(BoostScene.this.getSceneId());
				}
				return;
			}
			// Reaching this point means shortage is at most zero, so the balance covers the price.
			// The balance is reduced before the count is added, and onPurchased then closes the
			// popup.
			if (item.isCashItem()) {
				if (GameData.getInstance().getCash() >= price) {
					GameData.getInstance().addCash(-price);

					item.addCount(amount);
					onPurchased(item, amount);
				}
			} else {
				if (GameData.getInstance().getCoins() >= price) {
					GameData.getInstance().addCoins(-price);

					item.addCount(amount);
					onPurchased(item, amount);
				}
			}

			// if item not equiped -> equip popup
			if (java.util.Arrays.asList(GameData.getInstance().getInventory().getEquippedBoosts()).indexOf(item) == -1) {
				SceneManager.getScene(EquipBoostScene.class).bindItem(item).show(47);
			}
		}

		public void bind(Item item, ItemTiers.ItemTier itemTier) {
			this.item = item;
			// frame
			frame.setRegion(TextureLoader.getRegion("i_b_" + item.getId() + ".png"));
			frame.setScaleCenter(0, 0);
			frame.setScale((RGame.SCALE_FACTOR * 70) / frame.getWidth());

			// quantity
			String textPattern = RES.quantity_format_string;
			TextUtils.setFormattedText(quantityLabel, textPattern, TimeUtils.formatNumber(itemTier.amount));
			// - update price
			price = item.getPrice() * itemTier.amount * (100 - itemTier.discount) / 100;
			amount = itemTier.amount;

			// discount
			if (itemTier.discount > 0) {
				discountText.setText("-" + itemTier.discount + "%");
				discountText.setPosition(
						discountBadge.getWidth() / 2.0f - discountText.getWidth() / 2.0f + 9 * RGame.SCALE_FACTOR,
						discountBadge.getHeight() / 2.0f - discountText.getHeight() / 2.0f - 9 * RGame.SCALE_FACTOR);
				discountText.setRotationCenter(discountText.getWidth() / 2.0f, discountText.getHeight() / 2.0f);
				discountText.setRotation(45.0f);
				discountBadge.setVisible(true);
			} else {
				discountBadge.setVisible(false);
			}

			// layout
			if (item.isCashItem()) {
				// The label gets both the discounted price and the undiscounted total, price times
				// amount. Its colour comes from comparing the price with the current balance.
				priceLabel.setCash(price, item.getPrice() * itemTier.amount);
				LayoutUtils.setColor(priceLabel.getValueText(),
						IconLabel.colorIfGreater(price, GameData.getInstance().getCash()));
			} else {
				priceLabel.setCoin(price, item.getPrice() * itemTier.amount);
				LayoutUtils.setColor(priceLabel.getValueText(),
						IconLabel.colorIfGreater(price, GameData.getInstance().getCoins()));
			}

			// The label is re-centred over the buy button because its total width changes with the
			// new numbers.
			priceLabel.setPosition(buyButton.getX() + buyButton.getWidth() * .5f - priceLabel.getTotalWidth() * .5f,
					buyButton.getY() - priceLabel.getIconHeight());
			frame.setPosition(RGame.SCALE_FACTOR * 47 - frame.getWidthScaled() * .5f,
					RGame.SCALE_FACTOR * 70 - frame.getHeightScaled() * .5f);
			quantityLabel.setPosition(RGame.SCALE_FACTOR * 50 - quantityLabel.getWidth() / 2.0f, RGame.SCALE_FACTOR * 16
					- quantityLabel.getHeight() / 2.0f);
		}

		public void setBuyEnabled(boolean isEnabled) {
			buyButton.setEnabled(isEnabled);
		}
	}
}
