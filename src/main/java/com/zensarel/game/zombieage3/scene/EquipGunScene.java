/*
 * Runs a popup where the player picks which of three equipped slots receives a chosen gun. setGun
 * stores that gun and redraws every slot from the inventory's equipped guns. Tapping a slot's plus
 * or add button makes that slot the target and previews the new gun there. Tapping minus reverts
 * the slot and clears the target. The okay button writes the gun into the target slot, saves, and
 * refreshes the weapon shop. When setStage passes 71 during the gun tutorial, onShown locks the
 * popup to the middle slot and guides the player through it.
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
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.pool.TutorialOverlay;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;
import org.andengine.util.color.Color;

/**
 * selectedGun is the gun being equipped; selectedIndex is the target slot, where -1 means none,
 * and the okay button is enabled only while a target is set.
 */
public class EquipGunScene extends PopupScene {

	/**
	 * One framed slot holding three buttons stacked at the same spot. After any show method
	 * exactly one is visible: plus after showGun, minus after showSelectedGun, add after
	 * showEmpty. Presses, releases and clicks on the frame are forwarded to whichever is visible.
	 */
	public class GunSlot extends UiButton {

		/**
		 * Indexes both the outer slots array and the inventory's equipped guns array.
		 */
		private int slotIndex;
		public ActionButton addButton, minusButton, plusButton;

		private UncoloredSprite levelFrame;

		private AvatarSprite gunIcon;

		private Text levelText;

		public GunSlot(int index) {
			super(0, 0, TextureLoader.getRegion("basic_frame_3.png"), RGame.vbo);

			pressedScale = 1.0f;

			this.slotIndex = index;

			gunIcon = new AvatarSprite(TextureLoader.getRegion("w1.png"), RGame.vbo);
			attachChild(gunIcon);
			gunIcon.setPosition(3 * RGame.SCALE_FACTOR, 3 * RGame.SCALE_FACTOR);

			levelFrame = new UncoloredSprite(-3 * RGame.SCALE_FACTOR, -3 * RGame.SCALE_FACTOR, TextureLoader.getRegion("level_frame.png"), RGame.vbo);
			attachChild(levelFrame);

			levelText = EntityFactory.createText("x10", 10, FontLoader.getFont("font50.fnt"));
			levelText.setColor(Color.BLACK);
			levelFrame.attachChild(levelText);

			// Registers the frame in the outer scene so taps anywhere on the slot reach it, not
			// only taps on the small button.
			EquipGunScene.this.registerTouchArea(this);

			// forward clicks on the slot to whichever button is currently shown
			setListener(new ButtonListener() {

				// Checks plus first, then minus, then add; since only one is visible, the order
				// only matters before a show method has run.
				@Override
				public void onClick(UiButton entity) {
					if (plusButton.isVisible()) {
						plusButton.getListener().onClick(entity);
						return;
					}

					if (minusButton.isVisible()) {
						minusButton.getListener().onClick(entity);
						return;
					}

					if (addButton.isVisible()) {
						addButton.getListener().onClick(entity);
					}
				}
			});

			// Restores the previous target from the inventory before moving the target, so only
			// one slot shows the preview at a time. If the previous target is this slot, it is
			// restored and then previewed again.
			plusButton = EntityFactory.createButton("b_plus.png", "b_plus_hold.png", this, EquipGunScene.this, new ButtonListener() {

				@Override
				public void onClick(UiButton entity) {
					okayButton.setEnabled(true);
					if (selectedIndex != -1) {
						Gun gun = GameData.getInstance().getInventory().getEquippedGuns()[selectedIndex];
						if (gun == null) {
							slots[selectedIndex].showEmpty();
						} else {
							slots[selectedIndex].showGun(gun);
						}
					}

					getScene().selectedIndex = slotIndex;
					showSelectedGun(getScene().selectedGun);
				}
			});

			// Cancels the preview: clears the target, disables okay and redraws this slot from the
			// inventory.
			minusButton = EntityFactory.createButton("b_minus.png", "b_minus_hold.png", this, EquipGunScene.this, new ButtonListener() {

				@Override
				public void onClick(UiButton entity) {
					selectedIndex = -1;
					okayButton.setEnabled(false);

					Gun gun = GameData.getInstance().getInventory().getEquippedGuns()[slotIndex];
					if (gun == null) {
						showEmpty();
					} else {
						showGun(gun);
					}
				}
			});

			addButton = EntityFactory.createButton("b_plus.png", "b_plus_hold.png", this, EquipGunScene.this, new ButtonListener() {

				@Override
				public void onClick(UiButton entity) {
					// This branch is hit in the forced tutorial, where slot 0 is disabled. It
					// locks the slot and its minus button so the choice can't be undone, then
					// moves the hint and controller focus to okay.
					if (slotIndex == 1 && !slots[0].isEnabled()) {
						entity.setEnabled(false);
						TutorialOverlay.getInstance().showHintBox(false, 90, false, okayButton.getWidth() / 2 - TutorialOverlay.getInstance().getPointerWidth() / 2, -TutorialOverlay.getInstance().getPointerHeight() - 10 * RGame.SCALE_FACTOR, okayButton);
						TutorialOverlay.getInstance().pointAtSpriteHalf(okayButton);

						MappingManager.getInstance().getMapping(EquipGunScene.this.getSceneId()).focus(okayButton);

						minusButton.setEnabled(false);
						setEnabled(false);
					} else {
						minusButton.setEnabled(true);
						setEnabled(true);
					}
					
					okayButton.setEnabled(true);
					if (selectedIndex != -1) {
						Gun gun = GameData.getInstance().getInventory().getEquippedGuns()[selectedIndex];
						if (gun == null) {
							slots[selectedIndex].showEmpty();
						} else {
							slots[selectedIndex].showGun(gun);
						}
					}

					getScene().selectedIndex = slotIndex;
					showSelectedGun(getScene().selectedGun);
				}
			});

			// Puts plus in the bottom-right corner, inset by 7.5 scaled units; add and minus share
			// its position so they swap in place.
			plusButton.setPosition(getWidth() - plusButton.getWidth() - 7.5f * RGame.SCALE_FACTOR, getHeight() - plusButton.getHeight() - 7.5f * RGame.SCALE_FACTOR);

			addButton.setPosition(plusButton);
			minusButton.setPosition(plusButton);

		}

		@Override
		public void onPressed() {
			// The buttons are created late in the constructor, so presses arriving before then are
			// dropped.
			if(plusButton == null)
				return;

			if (plusButton.isVisible()) {
				plusButton.onPressed();
				return;
			}

			if (minusButton.isVisible()) {
				minusButton.onPressed();
				return;
			}

			if (addButton.isVisible()) {
				addButton.onPressed();
				return;
			}
		}

		@Override
		public void onReleased() {
			if(plusButton == null)
				return;
			
			if (plusButton.isVisible()) {
				plusButton.onReleased();
				return;
			}

			if (minusButton.isVisible()) {
				minusButton.onReleased();
				return;
			}

			if (addButton.isVisible()) {
				addButton.onReleased();
				return;
			}
		}

		final EquipGunScene getScene() {
			return EquipGunScene.this;
		}

		/**
		 * Passes the enabled state to all three buttons so a disabled slot can't be used through
		 * any of them.
		 */
		@Override
		public void setEnabled(boolean isEnabled) {
			super.setEnabled(isEnabled);

			plusButton.setEnabled(isEnabled);
			minusButton.setEnabled(isEnabled);
			addButton.setEnabled(isEnabled);
		}

		public void showGun(Gun gun) {
			gunIcon.setTextureRegion(TextureLoader.getRegion(gun.getIconName()));
			gunIcon.setVisible(true);

			// Shows the level as text, e.g. level 3 reads "lv. 3", then recenters it because its
			// width changes with the digits.
			levelText.setText("lv. " + String.valueOf(gun.getLevel()));
			EntityFactory.center(levelText, levelFrame.getWidth(), levelFrame.getHeight());
			levelFrame.setVisible(true);

			plusButton.setVisible(true);
			minusButton.setVisible(false);
			addButton.setVisible(false);

			setTextureRegion(TextureLoader.getRegion("basic_frame_2.png"));
		}

		/**
		 * Preview state for the gun being equipped, with minus visible and a different frame from
		 * showGun.
		 */
		public void showSelectedGun(Gun gun) {
			gunIcon.setTextureRegion(TextureLoader.getRegion(gun.getIconName()));
			gunIcon.setVisible(true);

			levelText.setText("lv. " + String.valueOf(gun.getLevel()));
			EntityFactory.center(levelText, levelFrame.getWidth(), levelFrame.getHeight());
			levelFrame.setVisible(true);

			plusButton.setVisible(false);
			addButton.setVisible(false);
			minusButton.setVisible(true);

			setTextureRegion(TextureLoader.getRegion("basic_frame_3.png"));
		}

		/**
		 * Hides the icon and level but leaves the icon texture, which the next showGun or
		 * showSelectedGun replaces.
		 */
		public void showEmpty() {
			levelFrame.setVisible(false);

			minusButton.setVisible(false);
			plusButton.setVisible(false);

			gunIcon.setVisible(false);

			addButton.setVisible(true);

			setTextureRegion(TextureLoader.getRegion("basic_frame_4.png"));
		}

		// the slot ignores alpha changes
		@Override
		public void setAlpha(float alpha) {
		}
	}

	private ActionButton okayButton;
	private Gun selectedGun;
	private int selectedIndex;

	private GunSlot[] slots;
	/**
	 * Recomputed on each onShown.
	 */
	private boolean forcedEquip;
	/**
	 * Read by onShown, then reset, so only the showing right after setStage can be forced.
	 */
	private int stage;

	public EquipGunScene() {
		super(54, false, 576 * RGame.SCALE_FACTOR, RES.equip_gun_header, RES.equip_gun_header.length());
	}

	@Override
	public void show(boolean isPopup, Callback<Void> cb) {
		super.show(isPopup, cb);

		ControllerMapping mapping = MappingManager.getInstance().getMapping(getSceneId());

		// we should select first empty slot
		Gun[] equippedGuns = GameData.getInstance().getInventory().getEquippedGuns();
		// i is declared outside the loop so that after it ends, i equal to slots.length means no
		// empty slot was found. For example, equipped [gun, null, null] focuses slot 1, and a full
		// row focuses slot 0.
		int i = 0;
		for (i = 0; i < slots.length; i++) {
			if (equippedGuns[i] == null) {
				mapping.focus(slots[i]);
				break;
			}
		}
		
		if(i >= slots.length) {
			mapping.focus(slots[0]);
		}
	}

	@Override
	public void onClick(UiButton entity) {
		// Ignores clicks while the close button still has running entity modifiers.
		if (closeButton.getEntityModifierCount() > 0) {
			return;
		}

		if (entity == closeButton) {
			back();
		} else if (entity == okayButton) {
			// Needs setGun to have run and a target to be set; okay is enabled only after plus or
			// add has set selectedIndex.
			GameData.getInstance().getInventory().setSlot(selectedGun.getId(), selectedIndex);
			GameData.getInstance().getInventory().save();
			SceneManager.getScene(ShopWeaponScene.class).refreshEquipButtons();

			if (!GameData.getInstance().isTutorialDone()) {
				Analytics.logEquipGun();
			}

			GameData.getInstance().getTutorialProgress().setStepState(11, false);

			if (forcedEquip) {
				TutorialOverlay.getInstance().getPointer().clearEntityModifiers();
				TutorialOverlay.getInstance().getPointer().setVisible(false);
			}

			// Calls super.back directly because in forced mode the close button is disabled and
			// this class's back would return early.
			super.back();
			
			if(forcedEquip) {
				// Runs after the popup is closed so the shop switches to upgrade mode only once
				// the tutorial equip step is done.
				SceneManager.getScene(ShopWeaponScene.class).toggleUpgradeMode(true);
			}
		}
	}

	@Override
	public void onShown() {
		super.onShown();

		closeButton.setVisible(true);
		closeButton.setEnabled(true);
		okayButton.setVisible(true);

		forcedEquip = false;

		// We should force showing tutorial
		if (GameData.getInstance().isTutorialStarted() && GameData.getInstance().isGunTutorialStarted()) {

			// Forcing needs the tutorial and gun tutorial both started, the tutorial not done and
			// stage equal to 71.
			if (!GameData.getInstance().isTutorialDone()) {
				// force tutorial
				if (stage == 71) {
					forcedEquip = true;
				}
			}
		}

		if (forcedEquip) {
			// disable all slots except the middle one
			slots[0].setEnabled(false);
			slots[2].setEnabled(false);
			slots[1].setEnabled(true);

			TutorialOverlay.getInstance().showHintBox(false, 90, false, (slots[1].getWidth() / 2 - TutorialOverlay.getInstance().getPointerWidth() / 2), (slots[1].getHeight() / 2 - TutorialOverlay.getInstance().getPointerHeight()) - 30 * RGame.SCALE_FACTOR, slots[1]);
			TutorialOverlay.getInstance().pointAtSpriteHalf(slots[1]);

			MappingManager.getInstance().getMapping(getSceneId()).focus(slots[1]);
			// Disabling close also blocks back, so the player must finish the equip.
			closeButton.setEnabled(false);
		} else {
			slots[0].setEnabled(true);
			slots[2].setEnabled(true);
			slots[1].setEnabled(true);

			closeButton.setEnabled(true);
		}

		// Any value other than 71 stops the next showing from being forced unless setStage is
		// called again.
		stage = 17;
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
		// Cancel and okay sit on either side of the center with a 6-unit scaled gap.
		closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png", background, this, this);
		closeButton.setPosition(background.getWidth() / 2 - closeButton.getWidth() - 6 * RGame.SCALE_FACTOR, background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight() * 0.5f);

		okayButton = EntityFactory.createButton("b_okay.png", "b_okay_hold.png", "b_okay_disable.png", background, this, this);
		okayButton.setPosition(background.getWidth() / 2 + 6 * RGame.SCALE_FACTOR, background.getHeight() - 30 * RGame.SCALE_FACTOR - okayButton.getHeight() * 0.5f);

		Text guide = EntityFactory.createText(RES.equip_gun_guide, FontLoader.getFont("font50.fnt"), contentEntity);
		guide.setColor(Color.BLACK);
		guide.setX(background.getWidth() / 2 - guide.getWidth() / 2);
		guide.setY(65 * RGame.SCALE_FACTOR);

		float slotSize = TextureLoader.getRegion("basic_frame_4.png").getWidth();
		float spacing = 36.0f * RGame.SCALE_FACTOR;
		// Centers a row of three slots whose total width is 3 slotSize plus 2 spacing. With
		// slotSize 100, spacing 36 and a background 576 wide, the row is 372 wide, so startX is
		// 288 minus 186, which is 102, and the slots start at 102, 238 and 374.
		float startX = (background.getWidth() / 2 - ((slotSize + spacing) * 3 - spacing) / 2);
		slots = new GunSlot[3];
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new GunSlot(i);

			slots[i].setHighlightRegion(TextureLoader.getRegion("basic_frame_hl.png"));

			slots[i].setPosition((slotSize + spacing) * i + startX, 170 * RGame.SCALE_FACTOR - slots[i].getHeight() * 0.5f);

			contentEntity.attachChild(slots[i]);
		}

		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		okayButton.setVisible(false);
		okayButton.setEnabled(false);
	}

	@Override
	public void back() {
		// Blocks back while close is disabled, as in the forced tutorial.
		if (!closeButton.isEnabled()) {
			return;
		}

		super.back();
	}

	/**
	 * Returns this for chaining. It resets the target and disables okay, so a previous preview
	 * never carries over.
	 */
	public EquipGunScene setGun(Gun gun) {
		selectedGun = gun;
		selectedIndex = -1;

		Gun[] equippedGuns = GameData.getInstance().getInventory().getEquippedGuns();
		for (int i = 0; i < slots.length; i++) {
			Gun gun2 = equippedGuns[i];

			if (gun2 != null) {
				slots[i].showGun(gun2);
			} else {
				slots[i].showEmpty();
			}
		}

		okayButton.setEnabled(false);

		return this;
	}

	public EquipGunScene setStage(int stage) {
		this.stage = stage;
		return this;
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = super.buildMapping();

		// Puts the three slots in one row of group 0 for controller navigation, in index order.
		mapping.getGroup(0).setRow(0, MappingBuilder.create().add(MappingUtils.of(slots[0])).add(MappingUtils.of(slots[1])).add(MappingUtils.of(slots[2])));

		return mapping;
	}
}
