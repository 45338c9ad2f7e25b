/*
 * Popup that lets the player choose, buy or unlock by video one of up to three skins for a
 * Building shown on a character card. bindPlayer fills the slots from the building's OutfitSet and
 * then calls selectSkin. selectSkin redraws the slots, highlights the chosen one, updates the card
 * and sets the train and watch buttons from the skin's type and required level. Slot taps,
 * finished purchases, completed ads and a closed child scene all call selectSkin again so the
 * screen follows the changed data. bindPlayer must run first, because a matched skin makes
 * selectSkin read player.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.KeyCode;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.card.card.CharacterCard2;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.SkinData;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CardPanel;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.pool.TutorialOverlay;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.shader.GrayShader;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.OutfitSet;
import com.zensarel.game.zombieage3.utils.RES;

import settings.AdSettings.AdCallback;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.call.Callback;

public class SkinSelectScene2 extends PopupScene {
	private CardPanel cardPanel;
	/**
	 * Always three slots, created in initUi; bindPlayer assigns their skins.
	 */
	private SkinSlot[] slots;
	private float slotCenterX;
	private ActionButton trainButton;
	private ActionButton watchButton;
	/**
	 * Null until selectSkin matches an available slot; reset to null at the start of each
	 * selectSkin and in bindPlayer.
	 */
	private SkinData selectedSkin;
	private IconLabel cashIcon;
	private IconLabel videoIcon;
	/**
	 * Set by bindPlayer; read by the level check, the card update and the buy and ad callbacks.
	 */
	private Building player;
	private Sprite noteBackground;
	private Text noteLabel;
	private Text limitLabel;

	public SkinSelectScene2() {
		super(93);
	}

	private void updateCardPanel() {
		cardPanel.getCard().setCharacterLevel(player, -1, selectedSkin != null ? selectedSkin.id : 0);

		if (player.getId() == GameData.getInstance().getSelectedHero()) {
			cardPanel.getCard().setFrame(true);
		} else {
			cardPanel.getCard().setFrame(false);
		}
		cardPanel.getCard().setHighlighted(selectedSkin.type == 3);
	}

	private void updateCashIcon(int cash) {
		// The label colour comes from comparing the price with the player's current cash.
		cashIcon.setTextAndColor(cash, IconLabel.colorIfGreater(cash, GameData.getInstance().getCash()));
		// Centres the price over the train button and offsets it by its own height from the
		// button's y. Example: a button at x 500 with width 200 and an icon 80 wide puts the icon
		// at x 500 + (200 - 80) / 2 = 560.
		cashIcon.setPosition(trainButton.getX() + (trainButton.getWidth() - cashIcon.getWidth()) * 0.5f,
				trainButton.getY() - cashIcon.getHeight());
	}

	private void showMessage(String text) {
		noteBackground.setVisible(true);
		cashIcon.setVisible(false);
		trainButton.setEnabled(false);

		TextUtils.setText(limitLabel, text);
		// Centres the row "note label, 12-unit gap, message" inside the note strip. Example with
		// SCALE_FACTOR 1: strip 800, note 100, message 300 gives startX = (800 - 412) / 2 = 194
		// and places the message at 194 + 100 + 12 = 306.
		float startX = (noteBackground.getWidth() - (noteLabel.getWidth() + RGame.SCALE_FACTOR * 12 + limitLabel
				.getWidth())) * 0.5f;
		noteLabel.setX(startX);
		limitLabel.setX(startX + noteLabel.getWidth() + RGame.SCALE_FACTOR * 12);

		watchButton.setVisible(false);
		videoIcon.setVisible(false);
	}

	private void buySkin() {
		if (selectedSkin == null) {
			return;
		}
		// Only type 3 skins cost cash. The button is disabled first so a second tap cannot start
		// another spend while the callback is pending.
		if (selectedSkin.type == 3) {
			trainButton.setEnabled(false);

			GameData.getInstance().spendCash(selectedSkin.price, true, this, new Callback<Integer>() {

				@Override
				public void onCallback(Integer result) {
					// A null result skips the purchase. The button then stays disabled until
					// selectSkin runs again, for example from clearChildScene.
					if (result != null) {
						Analytics.logSkinBought(player.getName(), selectedSkin.id);
						player.getSkins().buy(selectedSkin);
						SoundPlayer.play(53);
						selectSkin(selectedSkin);
					}
				}

			});
		} else {
			// Types 1 and 2 only switch the active skin. selectSkin then redraws, so the check
			// mark moves to the new slot.
			player.getSkins().select(selectedSkin);
			selectSkin(selectedSkin);
		}
	}

	private void watchAdForSkin() {
		if (selectedSkin == null) {
			return;
		}
		if (selectedSkin.type == 3) {
			if (AdManager.getInstance().hasLoadedAd()) {
				// The completion handler goes into AdManager's static field before
				// showInterstitial, so it is in place when the ad finishes.
				AdManager.adQuality = new AdCallback() {

					@Override
					public void onComplete(Object advertiser) {
						GameData.getInstance().getProfile().getVideoQuota().consume();
						player.getSkins().addVideoView(selectedSkin);
						// The type is read again here, after addVideoView has run.
						if (selectedSkin.type == 2 || selectedSkin.type == 1) {
							AdManager.questState = QuestReward.createSkin(0, 1).setLabel("skin");
						}
						selectSkin(selectedSkin);
					}
				};

				AdManager.getInstance().showInterstitial(null);
			}
			// Logged for every type 3 attempt, whether or not an ad was loaded.
			Analytics.logEvent("skin");
		}
	}

	@Override
	public void show(boolean is, Callback<Void> callback) {
		// During the tutorial the hint pointer sits to the left of the train button: it is shifted
		// left by its own width plus 10 units and centred on the button's height. The close button
		// is disabled, and back() checks that too.
		if (!GameData.getInstance().isTutorialDone()) {
			// Point the tutorial hand at the unlock button and lock the close button
			TutorialOverlay
					.getInstance()
					.showHintBox(false,
							0,
							true,
							-TutorialOverlay.getInstance().getPointerWidth()
							- RGame.SCALE_FACTOR * 10,
							trainButton.getHeight() / 2
							- TutorialOverlay.getInstance().getPointerHeight() / 2,
							trainButton);

			MappingManager.getInstance().getMapping(getSceneId()).focus(trainButton);
			closeButton.setEnabled(false);
		} else {
			closeButton.setEnabled(true);
		}
		super.show(is, callback);
		// Focus is set again after super.show. It falls back to the close button when the train
		// button is disabled, for example for a type 2 skin.
		MappingManager.getInstance().getMapping(getSceneId()).focus(trainButton.isEnabled() ? trainButton : closeButton);
	}

	@Override
	public void onClick(UiButton b) {
		if (b == closeButton) {
			back();
		} else if (b == trainButton) {
			buySkin();
		} else if (b == watchButton) {
			watchAdForSkin();
		}
	}

	@Override
	protected void initUi() {
		background = createBackground();

		if (RGame.getContext().getGameRef().isSmallScreen()) {
			// Scales the whole popup, because every other element is attached to background.
			background.setScale(0.95f);
		}

		closeButton = EntityFactory.createButton("b_close", "b_close_hold", background, this, this);
		closeButton.setPosition((background.getWidth() / 2.0f) - (closeButton.getWidth() / 2.0f),
				(background.getHeight() - (RGame.SCALE_FACTOR * 30.0f) - closeButton.getHeight() * 0.5f));

		titleText = EntityFactory.createText(RES.select_skin_header, FontLoader.getFont("font80.fnt"), background,
				0);
		titleText.setY(RGame.SCALE_FACTOR * 12);
		EntityFactory.centerX(background.getWidth() * 0.5f, titleText);

		cardPanel = new CardPanel();
		IEntity panelLabel = cardPanel.getRoot();
		// Only the card is shown. The panel root stays attached but hidden, though it is still
		// positioned below.
		panelLabel.setVisible(false);
		background.attachChild(panelLabel);
		CharacterCard2 card = cardPanel.getCard();
		background.attachChild(card);
		card.setPosition(RGame.SCALE_FACTOR * 60, RGame.SCALE_FACTOR * 75);
		slotCenterX = card.getX() + card.getWidth() * 0.5f;

		panelLabel.setPosition(card.getX() + card.getWidth() + RGame.SCALE_FACTOR * 99, card.getY()
				+ RGame.SCALE_FACTOR * 12);

		final Font font50 = FontLoader.getFont("font50.fnt");
		trainButton = setExtraButton(EntityFactory.createButton("b_train", "b_train_hold", background, this, this));
		trainButton.setPosition(background.getWidth() - trainButton.getWidth() - RGame.SCALE_FACTOR * 49,
				background.getHeight() - RGame.SCALE_FACTOR * 72 - trainButton.getHeight());

		watchButton = setExtraButton(EntityFactory.createButton("b_watch", "b_watch_hold", background, this, this));
		watchButton.setPosition(background.getWidth() - watchButton.getWidth() - RGame.SCALE_FACTOR * 180,
				background.getHeight() - RGame.SCALE_FACTOR * 72 - watchButton.getHeight());

		cashIcon = IconLabel.createFromText("i_cash2.png", font50, 0, 3 * RGame.SCALE_FACTOR, background);
		videoIcon = IconLabel.createFromText("i_video2.png", font50, 0, 3 * RGame.SCALE_FACTOR, background);

		noteBackground = EntityFactory.createSprite("bg_note", background);
		noteBackground.setWidth(background.getWidth());
		noteBackground.setY(251 * RGame.SCALE_FACTOR);

		limitLabel = EntityFactory.createText(RES.select_skin_limited_level,
				RES.select_skin_limited_level.length() + 10, font50, noteBackground, 0);
		limitLabel.setY(17 * RGame.SCALE_FACTOR);

		noteLabel = EntityFactory.createText(RES.note, FontLoader.getFont("font70.fnt"), noteBackground, 0);
		noteLabel.setY(9 * RGame.SCALE_FACTOR);

		float fw = TextureLoader.getRegion("reward_frame_4.png").getWidth();
		slots = new SkinSlot[3];
		float startX = card.getX() + card.getWidth() + RGame.SCALE_FACTOR * 73;
		float startY = card.getY();
		SkinSlot item = null;
		for (int i = 0; i < slots.length; i++) {
			item = new SkinSlot(this);
			slots[i] = item;
			slots[i].setHighlightRegion(TextureLoader.getRegion("basic_frame_hl.png"));
			// Slots are spaced by the reward_frame_4 width plus 33 units. Example: fw 120 and
			// SCALE_FACTOR 1 give x offsets 0, 153 and 306 from startX.
			item.setPosition(startX + ((fw + RGame.SCALE_FACTOR * 33) * i), startY);
			background.attachChild(item);
		}
	}

	public void selectSkin(SkinData skin) {
		// Without a given skin, fall back to the first available type 2 skin
		if (skin == null) {
			// With no skin given, the first available type 2 slot is used; in setSkin that is the
			// one drawn with the check mark.
			SkinData temp;
			for (int i = 0; i < slots.length; i++) {
				temp = slots[i].getSkin();
				if (temp != null && temp.available && temp.type == 2) {
					skin = temp;
					break;
				}
			}
		}

		for (int i = 0; i < slots.length; i++) {
			// Refreshing clears every highlight and redraws the frames before the chosen slot is
			// highlighted again.
			slots[i].refresh();
		}

		selectedSkin = null;

		trainButton.setEnabled(false);
		watchButton.setVisible(false);
		videoIcon.setVisible(false);

		for (int i = 0; i < slots.length; i++) {
			SkinSlot item = slots[i];
			SkinData itemSkin = item.getSkin();
			if (itemSkin != null && itemSkin.available) {
				if (itemSkin == skin) {
					if (selectedSkin == null || selectedSkin != itemSkin) {
						selectedSkin = itemSkin;

						updateCardPanel();
					}
					item.showHighlight();

					// Type decides the buttons only when the player's level is high enough;
					// otherwise the note strip shows the required level.
					if (selectedSkin.requiredLevel <= player.getLevel()) {
						noteBackground.setVisible(false);
						switch (selectedSkin.type) {
							case 2:
								cashIcon.setVisible(false);
								trainButton.setTextures(TextureLoader.getRegion("b_select"), TextureLoader
										.getRegion("b_select_hold"), TextureLoader.getRegion("b_selected"));
								// A type 2 skin gets the b_selected texture with the button
								// disabled, so tapping does nothing.
								trainButton.setEnabled(false);
								break;
							case 3:
								// Bought with cash or unlocked by watching videos
								cashIcon.setVisible(true);
								// Type 3 shows both routes: the cash price over the unlock button
								// and the video count over the watch button.
								updateCashIcon(selectedSkin.price);

								trainButton.setTextures(TextureLoader.getRegion("b_unlock"), TextureLoader
										.getRegion("b_unlock_hold"));
								trainButton.setEnabled(true);
								watchButton.setVisible(true);
								// When no video quota is left, the watch button stays visible but
								// is disabled and shows the wait texture.
								if (GameData.getInstance().getProfile().getVideoQuota().isAvailable()) {
									watchButton.setEnabled(true);
									watchButton.setTextures(TextureLoader.getRegion("b_watch"), TextureLoader
											.getRegion("b_watch_hold"), TextureLoader.getRegion("b_watch_hold"));
								} else {
									watchButton.setEnabled(false);
									watchButton.setTextures(TextureLoader.getRegion("b_wait"), TextureLoader
											.getRegion("b_wait"), TextureLoader.getRegion("b_wait"));
								}
								videoIcon.setVisible(true);
								videoIcon.setText("" + selectedSkin.watchedVideos + "/" + selectedSkin.requiredVideos);
								videoIcon.setPosition(watchButton.getX()
										+ (watchButton.getWidth() - videoIcon.getWidth()) * 0.5f, watchButton.getY()
										- videoIcon.getHeight());
								break;
							case 1:
								cashIcon.setVisible(false);
								trainButton.setTextures(TextureLoader.getRegion("b_select"), TextureLoader
										.getRegion("b_select_hold"), TextureLoader.getRegion("b_selected"));
								trainButton.setEnabled(true);
								break;
							default:
								break;
						}
					} else {
						showMessage(TextUtils.format(RES.select_skin_limited_level, selectedSkin.requiredLevel + ""));
					}
					return;
				} else {
					showMessage("skin is comming soon");
				}
			}
		}
	}

	public SkinSelectScene2 bindPlayer(Building p) {
		player = p;
		selectedSkin = null;
		OutfitSet set = p.getSkins();
		int totalSkin = set.size();

		for (int i = 0; i < slots.length; i++) {
			SkinSlot item = slots[i];
			// Slots past the set's size, and skins that are not available, are disabled and drawn
			// locked.
			if (i < totalSkin) {
				SkinData skin = set.get(i);
				item.setSkin(skin);
				item.setEnabled(skin != null && skin.available);
			} else {
				item.setSkin(null);
				item.setEnabled(false);
			}
		}

		// selectedSkin was just nulled, so this always takes the type 2 fallback. The method
		// returns the scene so calls can be chained.
		selectSkin(selectedSkin);

		return this;
	}

	@Override
	public void back() {
		// Blocks both the close button and the back path while the tutorial has disabled closing.
		if (!closeButton.isEnabled()) {
			return;
		}

		super.back();
	}

	@Override
	public void clearChildScene() {
		if (player != null) {
			// Re-applies the current selection after a child scene closes, so prices, video counts
			// and buttons reflect the updated data.
			selectSkin(selectedSkin);
		}
		super.clearChildScene();
	}

	class SkinSlot extends UiButton {
		private Rectangle highlight;
		private AvatarSprite frameSprite;
		private AvatarSprite skinImage;
		private Sprite checkedMark;
		private SkinData skin;

		public SkinSlot(Scene parent) {
			super(0, 0, TextureLoader.getRegion("reward_frame_5.png"), RGame.vbo);
			pressedScale = 1.0f;

			// Negative padding grows the red rectangle by 4 unscaled units on every side. Example:
			// a 100-wide frame gives a rectangle at -4 with width 108.
			float paddingX = -4f;
			float paddingY = -4f;
			float ptWidth = getWidth() + paddingX * -2;
			float ptHeight = getHeight() + paddingY * -2;

			highlight = new Rectangle(paddingX, paddingY, ptWidth, ptHeight, RGame.vbo);
			// Attached before the frame and image, so it is drawn beneath them and shows only as a
			// border.
			attachChild(highlight);
			highlight.setColor(1, 0, 0);

			frameSprite = EntityFactory.createSprite("reward_frame_5.png", this);

			skinImage = new AvatarSprite(TextureLoader.getRegion("w1.png"), RGame.vbo);
			attachChild(skinImage);
			skinImage.setPosition(RGame.SCALE_FACTOR * 3, RGame.SCALE_FACTOR * 3);

			checkedMark = EntityFactory.createSprite("event_selectbox_checked", this);
			checkedMark.setPosition(-10 * RGame.SCALE_FACTOR, 15 * RGame.SCALE_FACTOR);

			// The slot registers its own touch area on the scene that passes itself in.
			parent.registerTouchArea(this);

			this.setListener(new UiButton.ButtonListener() {

				@Override
				public void onClick(UiButton button) {
					getOuter().selectSkin(getSkin());
				}
			});
		}

		private void showLocked() {
			skinImage.setRegion(TextureLoader.getRegion("i_skin_lock.png"));
			frameSprite.setRegion(TextureLoader.getRegion("reward_frame_4.png"));
			checkedMark.setVisible(false);
			highlight.setVisible(false);
			EntityFactory.center(skinImage, this);
		}

		public SkinData getSkin() {
			return skin;
		}

		public void refresh() {
			// Re-applies the same skin to pick up any change to its type or availability and to
			// hide the highlight.
			setSkin(skin);
		}

		public void setSkin(SkinData skin) {
			this.skin = skin;
			checkedMark.setVisible(false);
			highlight.setVisible(false);
			if (this.skin != null && this.skin.available) {
				// The texture name is built from the owner and skin ids. Example: owner 4, skin 2
				// gives "i_skin_4_2"; a missing region falls back to the lock icon.
				ITextureRegion skinTx = TextureLoader.getRegion(TextUtils.format(
						"i_skin_%s_%s", this.skin.owner.getId(), this.skin.id));

				if (skinTx == null) {
					skinTx = TextureLoader.getRegion("i_skin_lock");
				}

				skinImage.setRegion(skinTx);
				skinImage.setVisible(true);

				switch (this.skin.type) {
					case 1:
						frameSprite.setRegion(TextureLoader.getRegion("reward_frame_5.png"));
						skinImage.setShaderProgram(PositionColorTextureCoordinatesShaderProgram.getInstance());
						break;
					case 3:
						frameSprite.setRegion(TextureLoader.getRegion("reward_frame_4.png"));
						// Type 3 skins are drawn in gray on the reward_frame_4 frame.
						skinImage.setShaderProgram(GrayShader.getInstance());
						break;
					case 2:
						frameSprite.setRegion(TextureLoader.getRegion("reward_frame_5.png"));
						skinImage.setShaderProgram(PositionColorTextureCoordinatesShaderProgram.getInstance());
						checkedMark.setVisible(true);
						break;
					default:
						break;
				}

				// Re-centred after every region change, since the new texture can differ in size.
				EntityFactory.center(skinImage, this);
			} else {
				showLocked();
			}
		}

		public void showHighlight() {
			highlight.setVisible(true);
		}

		final SkinSelectScene2 getOuter() {
			return SkinSelectScene2.this;
		}
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = super.buildMapping();
		// The first cell of the first row becomes the default focus and responds to the confirm
		// key.
		mapping.getRow(0).getCell(0).setDefault(true).setKey(KeyCode.CONFIRM);
		return mapping;
	}
}
