/*
 * Lets the player pick which of three equipped-boost slots gets the item handed to bindItem, then
 * equips it there on okay. bindItem stores that item, clears selectedIndex to -1 and draws each
 * slot from the inventory's equipped boosts, either filled or empty. A slot's plus button previews
 * the bound item in that slot and puts any previously previewed slot back as it was; its minus
 * button cancels the preview. okayButton is enabled only while a preview is active. initUi must
 * build the slots before bindItem, show or buildMapping run, since all of them index into slots.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.LayoutUtils;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.item.Item;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;
import org.andengine.util.color.Color;

public class EquipBoostScene extends PopupScene {

	/**
	 * One slot button with three looks: showItem (plus visible, frame 2), showSelectedItem (minus
	 * visible, frame 3) and showEmpty (add visible, frame 4); each of them makes exactly one of
	 * the three buttons visible.
	 */
	public class EquipBoostSlot extends UiButton {
		private UncoloredSprite countFrame;
		private AvatarSprite itemIcon;
		private ActionButton increaseButton;
		private ActionButton decreaseButton;
		private ActionButton addButton;
		private Text countText;

		/**
		 * Position of this slot in the scene's slots array and in the inventory's equipped-boost
		 * array.
		 */
		private int slotIndex;

		public EquipBoostSlot(int index) {
			super(0, 0, TextureLoader.getRegion("basic_frame_3.png"),
					RGame.vbo);
			pressedScale = 1;
			this.slotIndex = index;

			itemIcon = new AvatarSprite(
					TextureLoader.getRegion("i_b_0.png"),
					RGame.vbo);
			attachChild(itemIcon);

			countFrame = new UncoloredSprite(-3 * RGame.SCALE_FACTOR,
					-3 * RGame.SCALE_FACTOR, TextureLoader
							.getRegion("quantity_frame.png"), RGame.vbo);
			attachChild(countFrame);

			countText = EntityFactory.createText("x10", 5, FontLoader
					.getFont("font50.fnt"));
			countText.setColor(Color.BLACK);
			countFrame.attachChild(countText);

			registerTouchArea(this);

			// A click on the slot is forwarded to whichever of its buttons is visible
			setListener(new UiButton.ButtonListener() {

				@Override
				public void onClick(UiButton b) {
					if (increaseButton.isVisible()) {
						increaseButton.getListener().onClick(
								b);
					} else if (decreaseButton.isVisible()) {
						decreaseButton.getListener().onClick(
								b);
					} else if (addButton.isVisible()) {
						addButton.getListener().onClick(
								b);
					}
				}
			});

			// Both this listener and addButton's re-read the inventory to restore the slot that
			// was previewed before, so at most one slot shows the preview; item here is the
			// scene's bound item.
			increaseButton = EntityFactory.createButton("b_plus.png",
					"b_plus_hold.png", this, EquipBoostScene.this,
					new UiButton.ButtonListener() {
						public void onClick(UiButton b) {
							okayButton.setEnabled(true);

							if (selectedIndex != -1) {
								Item selectedItem = GameData.getInstance()
										.getInventory().getEquippedBoosts()[selectedIndex];
								if (selectedItem == null) {
									slots[selectedIndex].showEmpty();
								} else {
									slots[selectedIndex]
											.showItem(selectedItem);
								}

							}
							selectedIndex = slotIndex;
							showSelectedItem(item);
						}
					});
			// Cancels the preview and redraws this slot from the inventory; clearing selectedIndex
			// makes okay close without equipping.
			decreaseButton = EntityFactory.createButton("b_minus.png",
					"b_minus_hold.png", this, EquipBoostScene.this,
					new UiButton.ButtonListener() {
						public void onClick(UiButton b) {
							selectedIndex = -1;
							okayButton.setEnabled(false);

							Item selectedItem = GameData.getInstance()
									.getInventory().getEquippedBoosts()[slotIndex];

							if (selectedItem == null) {
								showEmpty();
							} else {
								showItem(selectedItem);
							}
						}
					});

			addButton = EntityFactory.createButton("b_plus.png", "b_plus_hold.png",
					this, EquipBoostScene.this,
					new UiButton.ButtonListener() {

						@Override
						public void onClick(UiButton b) {
							okayButton.setEnabled(true);

							if (selectedIndex != -1) {
								Item selectedItem = GameData.getInstance()
										.getInventory().getEquippedBoosts()[selectedIndex];
								if (selectedItem == null) {
									slots[selectedIndex].showEmpty();
								} else {
									slots[selectedIndex]
											.showItem(selectedItem);
								}

							}
							selectedIndex = slotIndex;
						showSelectedItem(item);
					}
				});

			// Pins the button to the slot's bottom-right corner, inset 7.5 units; the other two
			// share the exact position, so only visibility tells them apart.
			increaseButton.setPosition(getWidth()
					- increaseButton.getWidth() - 7.5f * RGame.SCALE_FACTOR,
					getHeight() - increaseButton.getHeight() - 7.5f
							* RGame.SCALE_FACTOR);
			addButton.setPosition(increaseButton);
			decreaseButton.setPosition(increaseButton);
		}

		@Override
		public void onPressed() {
			// increaseButton stays null until the constructor creates it, so presses arriving
			// before that are ignored.
			if (increaseButton == null) {
				return;
			}

			if (increaseButton.isVisible()) {
				increaseButton.onPressed();
			} else if (decreaseButton.isVisible()) {
				decreaseButton.onPressed();
			} else if (addButton.isVisible()) {
				addButton.onPressed();
			}
		}

		@Override
		public void onReleased() {
			if (increaseButton == null) {
				return;
			}

			if (increaseButton.isVisible()) {
				increaseButton.onReleased();
			} else if (decreaseButton.isVisible()) {
				decreaseButton.onReleased();
			} else if (addButton.isVisible()) {
				addButton.onReleased();
			}
		}

		/**
		 * Shows an equipped boost; the icon texture name is built from the item id.
		 */
		public void showItem(Item item) {
			itemIcon.setRegion(TextureLoader
					.getRegion("i_b_"
							+ item.getId() + ".png"));
			itemIcon.setVisible(true);
			EntityFactory.center(itemIcon, getWidth(), getHeight());

			int boostCount = item.getQuantity();
			// Caps the shown count at two digits, e.g. a quantity of 150 displays "99".
			boostCount = boostCount > 99 ? 99 : boostCount;

			countText.setText(String.valueOf(boostCount));
			// Centering within the frame's height minus 3 units lifts the number 1.5 units above
			// the frame's true center.
			EntityFactory.center(countText, countFrame.getWidth(), countFrame
							.getHeight() - 3 * RGame.SCALE_FACTOR);

			countFrame.setVisible(true);
			increaseButton.setVisible(true);
			decreaseButton.setVisible(false);
			addButton.setVisible(false);

			setTextureRegion(TextureLoader.getRegion("basic_frame_2.png"));
		}

		/**
		 * Same drawing as showItem but with the minus button and frame 3, marking the slot that
		 * will receive the bound item.
		 */
		public void showSelectedItem(Item item) {
			itemIcon.setRegion(TextureLoader
					.getRegion("i_b_" + item.getId() + ".png"));
			itemIcon.setVisible(true);
			EntityFactory.center(itemIcon, getWidth(), getHeight());

			int boostCount = item.getQuantity();
			boostCount = boostCount > 99 ? 99 : boostCount;

			countText.setText(String.valueOf(boostCount));
			EntityFactory.center(countText, countFrame.getWidth(), countFrame
					.getHeight() - 3 * RGame.SCALE_FACTOR);
			countFrame.setVisible(true);

			increaseButton.setVisible(false);

			addButton.setVisible(false);

			decreaseButton.setVisible(true);
			setTextureRegion(TextureLoader.getRegion("basic_frame_3.png"));
		}

		public void showEmpty() {
			countFrame.setVisible(false);
			decreaseButton.setVisible(false);
			increaseButton.setVisible(false);
			itemIcon.setVisible(false);
			addButton.setVisible(true);

			setTextureRegion(TextureLoader.getRegion("basic_frame_4.png"));
		}

		/**
		 * Left empty so changes to the slot's alpha have no effect on it.
		 */
		@Override
		public void setAlpha(float pAlpha) {
		}
	}

	/**
	 * The boost being equipped; set by bindItem and read by the slot listeners and by okay.
	 */
	private Item item;
	/**
	 * Slot currently previewing item, or -1 when none is.
	 */
	private int selectedIndex;

	private EquipBoostSlot[] slots;
	private ActionButton okayButton;

	/**
	 * Scene id 22, 576 units wide, titled with the equip-boost header.
	 */
	public EquipBoostScene() {
		super(22, false, 576 * RGame.SCALE_FACTOR, RES.equip_boost_header,
				RES.equip_boost_header.length());
	}
	
	@Override
	public void show(boolean immediately, Callback<Void> cb) {
		super.show(immediately, cb);
		
		ControllerMapping mapping = MappingManager.getInstance().getMapping(getSceneId());
		Item[] items = GameData.getInstance().getInventory().getEquippedBoosts();

		// Gives controller focus to the first empty slot; e.g. equipped [A, null, B] focuses slot
		// 1. If all are filled, the loop ends with i == 3 and slot 0 gets focus.
		int i = 0;
		for (; i < slots.length; i++) {
			if (items[i] == null) {
				mapping.focus(slots[i]);
				break;
			}
		}
		
		if (i >= slots.length) {
			mapping.focus(slots[0]);
		}
	}

	@Override
	public void onClick(UiButton pButton) {
		// Clicks are ignored while the close button still has entity modifiers running.
		if (closeButton.getEntityModifierCount() > 0) {
			return;
		}

		if (pButton == closeButton) {
			back();
		} else if (pButton == okayButton) {
			if (selectedIndex < 0) {
				back();
				return;
			}

			// The previous occupant is read before equipBoost replaces it, so it can still be
			// deselected in the shop afterwards.
			Item[] items = GameData.getInstance().getInventory().getEquippedBoosts();
			Item oldItem = items[selectedIndex];

			GameData.getInstance().getInventory()
					.equipBoost(item.getId(), selectedIndex);

			SceneManager.getScene(ShopBoostsScene.class)
					.deselectItem(item);

			if (oldItem != null) {
				SceneManager.getScene(
						ShopBoostsScene.class).deselectItem(oldItem);
			}

			// Calls the parent's back directly, skipping this class's closeButton-enabled check.
			super.back();
		}
	}

	@Override
	public void onShown() {
		super.onShown();

		closeButton.setVisible(true);
		closeButton.setEnabled(true);
		okayButton.setVisible(true);
	}

	@Override
	public void onHidden() {
		super.onHidden();

		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		okayButton.setVisible(false);
	}

	@Override
	protected void initUi() {
		closeButton = EntityFactory.createButton("b_cancel.png",
				"b_cancel_hold.png", background, this, this);
		// Close sits just left of center and okay just right of it, with a 12-unit gap between
		// them; both are vertically centered 30 units above the background's bottom.
		closeButton.setPosition(background.getWidth() / 2 - 6
				* RGame.SCALE_FACTOR - closeButton.getWidth(), background
				.getHeight()
				- 30
				* RGame.SCALE_FACTOR
				- closeButton.getHeight()
				* 0.5f);

		okayButton = setExtraButton(EntityFactory.createButton("b_okay.png",
				"b_okay_hold.png", "b_okay_disable.png", background,
				this, this));
		okayButton.setPosition(background.getWidth() / 2 + 6
				* RGame.SCALE_FACTOR, background.getHeight() - 30
				* RGame.SCALE_FACTOR - okayButton.getHeight() * 0.5f);

		Text guideText = EntityFactory
				.createText(RES.equip_boost_guide,
						FontLoader.getFont("font50.fnt"));
		guideText.setPosition(
				background.getWidth() / 2 - guideText.getWidth() / 2,
				65 * RGame.SCALE_FACTOR);
		guideText.setColor(Color.BLACK);
		contentEntity.attachChild(guideText);

		float w = TextureLoader.getRegion("basic_frame_3.png")
				.getWidth();
		// Width of three frames plus two 36-unit gaps, so startX centers the row; e.g. with w =
		// 100 and scale 1, totalW = 372 and the slots start at startX, +136 and +272.
		float totalW = 3 * w + 24 * 3 * RGame.SCALE_FACTOR;
		float startX = background.getWidth() / 2 - totalW / 2;

		slots = new EquipBoostSlot[3];
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new EquipBoostSlot(i);
			EquipBoostSlot slot = slots[i];
			slot.setHighlightRegion(TextureLoader
					.getRegion("basic_frame_hl.png"));
			slot.setPosition(startX + i * (w + 12 * 3 * RGame.SCALE_FACTOR),
					170 * RGame.SCALE_FACTOR - slot.getHeight() * 0.5f);

			contentEntity.attachChild(slots[i]);
		}

		// The buttons start hidden and disabled; onShown reveals them, and okay stays disabled
		// until a slot is previewed.
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		okayButton.setVisible(false);
		okayButton.setEnabled(false);
	}

	@Override
	public void back() {
		// closeButton is enabled only between onShown and onHidden, so back requests outside that
		// window are dropped.
		if (!closeButton.isEnabled()) {
			return;
		}
		super.back();
	}

	/**
	 * Resets the popup for a new item and returns the scene, so it can be chained into showing it.
	 */
	public EquipBoostScene bindItem(Item pItem) {
		item = pItem;
		selectedIndex = -1;

		Item[] items = GameData.getInstance().getInventory().getEquippedBoosts();
		for (int i = 0; i < slots.length; i++) {
			if (items[i] != null) {
				slots[i].showItem(items[i]);
			} else {
				slots[i].showEmpty();
			}
		}

		okayButton.setEnabled(false);

		return this;
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = super.buildMapping();

		// Puts the three slots left to right in row 0 of group 0 for controller navigation.
		mapping.getGroup(0)
			.setRow(0, MappingBuilder.create()
				.add(MappingUtils.of(slots[0]))
				.add(MappingUtils.of(slots[1]))
				.add(MappingUtils.of(slots[2])));
		
		return mapping;
	}
}
