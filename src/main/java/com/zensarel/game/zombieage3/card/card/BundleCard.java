/*
 * Builds a bundle offer card. It shows a title, a framed preview holding a character/gun card and
 * a 2x2 grid of reward slots, discount and limited-offer labels, and a price row above a purchase
 * button. The constructor creates and places every child once, and setBundle must then fill them
 * from a ComboPack and re-centre the parts whose width depends on their text. A click on the
 * button starts a purchase through SceneLoader for the current bundle, passing the flag from
 * setMode. On both success and error it reports the bundle to the callback stored by setBundle.
 */
package com.zensarel.game.zombieage3.card.card;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.ComboPack;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CornerTextBadge;
import com.zensarel.game.zombieage3.gui.QuantityLabel;
import com.zensarel.game.zombieage3.gui.TextPair;
import com.zensarel.game.zombieage3.gui.TwoLineLabel;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.scene.FirstPurchaseScene;
import com.zensarel.game.zombieage3.utils.Country.Language;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.SceneLoader;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.zombieage3.utils.Billing;
import com.zensarel.game.zombieage3.utils.PurchaseObserver;
import com.zensarel.game.zombieage3.card.CardSelector;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.call.Callback;

public class BundleCard extends CardSelector {

	/**
	 * Mode is read only when the purchase button is clicked, and MODE_LIMITED is passed to
	 * SceneLoader.loadScene as true.
	 */
	public static final int MODE_NORMAL = 0;
	public static final int MODE_LIMITED = 1;

	private int mode = MODE_NORMAL;
	private ComboPack bundle;
	private Text titleText;
	private Sprite frame;
	private Sprite badge;
	private CharacterCard2 characterCard;
	private Text nameText;
	private TwoLineLabel limitedLabel;
	private CornerTextBadge comboLabel;

	private Sprite[] slotSprites;
	private AvatarSprite[] slotItems;
	private QuantityLabel[] slotTexts;

	private IEntity bottomEntity;
	private TextPair priceRow;
	private Rectangle highlight;
	private TextPair currencyText;
	protected ActionButton purchaseButton;
	private Callback<ComboPack> callback;

	public ActionButton getPurchaseButton() {
		return purchaseButton;
	}

	public ComboPack getBundle() {
		return bundle;
	}

	public RectangularShape getFrame() {
		return frame;
	}

	/**
	 * Returns bottomEntity, the container that holds both the price row and the purchase button,
	 * not the priceRow TextPair itself.
	 */
	public IEntity getPriceRow() {
		return bottomEntity;
	}

	/**
	 * Everything that depends on the bundle is set here, so the card shows only empty texts until
	 * this runs.
	 */
	public void setBundle(final ComboPack bundle, Callback<ComboPack> callback) {
		this.bundle = bundle;
		setCallback(callback);

		TextUtils.setText(titleText, this.bundle.getName());

		Array<QuestReward> rewards = this.bundle.getGoals()
				.getGoals();
		Array<QuestReward> characters = new Array<QuestReward>();
		Array<QuestReward> dailyList = new Array<QuestReward>();
		Building character = null;
		Gun gear = null;
		// Type 4 (character) and type 5 (gun) rewards go to the character card and the name line,
		// and every other reward type goes to the small slots.
		for (int i = 0; i < rewards.size; i++) {
			QuestReward reward = rewards.get(i);

			// 4: character reward, 5: gun reward
			if (reward.getType() == 4) {
				characters.add(reward);
				character = GameData.getInstance().getBuildings().getBuilding(reward.getId2());
			} else if (reward.getType() == 5) {
				characters.add(reward);
				gear = GameData.getInstance().getInventory().getGun(reward.getId2());
			} else {
				dailyList.add(reward);
			}
		}

		// With several rewards of the same type, the last one in the loop is the one the character
		// card shows.
		if (character != null) {
			characterCard.setCharacter(character);
		}

		if (gear != null) {
			characterCard.setGun(gear);
		}
		StringBuilder stringBuilder = new StringBuilder();
		// Names are joined with " + ", so a character "A" followed by a gun "B" gives "A + B", and
		// a single reward gets no separator.
		for (int i = 0; i < characters.size; i++) {
			QuestReward reward = characters.get(i);

			String infoString = "";
			if (reward.getType() == 4) {
				infoString = GameData.getInstance().getBuildings()
						.getBuilding(reward.getId2()).getName();
			} else if (reward.getType() == 5) {
				infoString = GameData.getInstance().getInventory()
						.getGun(reward.getId2()).getName();
			}

			String separate = "";
			if (i > 0) {
				separate = " + ";
			}
			stringBuilder.append(separate);
			stringBuilder.append(infoString);
		}

		TextUtils.setText(nameText, stringBuilder.toString());

		EntityFactory.centerX(frame.getWidth() * 0.5f, nameText);
		// Places the name line so its vertical centre sits 20*SCALE above the bottom edge of the
		// frame.
		nameText.setY(frame.getHeight() - RGame.SCALE_FACTOR * 20
				- nameText.getHeight() * 0.5f);

		// Slots are filled in the order the remaining rewards appear, and the slot arrays hold
		// four entries. A reward type other than 0, 1 or 2 still gets its quantity text, but its
		// image is left unchanged.
		for (int i = 0; i < dailyList.size; i++) {
			QuestReward info = dailyList.get(i);
			RectangularShape frame = slotSprites[i];

			// Quantity
			Text quality = slotTexts[i];
			TextUtils.setText(quality, "x" + TimeUtils.formatNumber(info.getAmount()));
			// Centres the quantity horizontally in the slot and puts its bottom 10*SCALE above the
			// slot's bottom edge.
			quality.setPosition(
					(frame.getWidth() - quality.getWidth()) * 0.5f, frame
							.getHeight()
							- quality.getHeight()
							- RGame.SCALE_FACTOR * 10);

			// Image
			AvatarSprite image = slotItems[i];
			if (info.getType() == 0) {
				image.setRegion(TextureLoader.getRegion("coin_1"));
				image.setSize(image.getTextureRegion().getWidth() * 0.6f,
						image.getTextureRegion().getHeight() * 0.6f);
				EntityFactory.centerX(frame.getWidth() * 0.5f, image);
				image.setY(RGame.SCALE_FACTOR * 7);

			} else if (info.getType() == 1) {
				image.setRegion(TextureLoader.getRegion("cash_1"));
				image.setSize(image.getTextureRegion().getWidth() * 0.6f,
						image.getTextureRegion().getHeight() * 0.6f);
				EntityFactory.centerX(frame.getWidth() * 0.5f, image);
				image.setY(0);

			} else if (info.getType() == 2) {
				// The texture region name is built from the reward's id2, so each item id needs
				// its own matching region.
				image.setRegion(TextureLoader.getRegion("i_b_"
						+ info.getId2()
						+ ".png"));
				image.setSize(image.getTextureRegion().getWidth() * 0.6f, image
						.getTextureRegion().getHeight() * 0.6f);
				EntityFactory.centerX(frame.getWidth() * 0.5f, image);
				image.setY(RGame.SCALE_FACTOR * 7);
			}
		}
		// Badge and limited-offer label both follow isHighlighted, and the discount label always
		// gets the bundle's percentage.
		badge.setVisible(this.bundle.isHighlighted());
		comboLabel.setText(TextUtils.format(RES.percentage_display1,
				this.bundle.getDiscountPercent()));

		if (this.bundle.isHighlighted()) {
			limitedLabel.setVisible(true);
			limitedLabel.setText(RES.promotion_limited_offer);
		} else {
			limitedLabel.setVisible(false);
		}

		// The red bar is 12*SCALE wider than the rendered price and is centred on it. With a price
		// width of 100 and SCALE 1, the bar is 112 wide and sits at x = -6, y centred on the row
		// height.
		this.bundle.renderPrice(priceRow);
		highlight.setWidth(priceRow.getWidth() + RGame.SCALE_FACTOR * 12);
		highlight.setX((priceRow.getWidth() - highlight.getWidth()) * .5f);
		highlight.setY((priceRow.getHeight() - highlight.getHeight()) * .5f);

		priceRow.setX(-priceRow.getWidth() * 0.5f);

		this.bundle.showPrice(currencyText);
		currencyText.setX((purchaseButton.getWidth() - currencyText
				.getWidth()) * .5f);

		EntityFactory.centerX(getWidth() * .5f, titleText);
		bottomEntity.setX(getWidth() * 0.5f);

		// Centres the button on bottomEntity's origin, the same x used by the price row above it.
		EntityFactory.centerX(0, purchaseButton);
		purchaseButton.setEnabled(this.bundle.canPurchase());
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setBadgeVisible(boolean visible) {
		comboLabel.setVisible(visible);
	}

	public void setTitleVisible(boolean visible) {
		titleText.setVisible(visible);
	}

	public BundleCard(float w, float h) {
		this(w, h, true);
	}

	/**
	 * useTexture is passed straight to setLinesVisible, and the two-argument constructor passes
	 * true.
	 */
	public BundleCard(float w, float h, boolean useTexture) {
		super(w, h);
		setLinesVisible(useTexture);

		Font font40 = FontLoader.getFont("font40.fnt");
		Font font50 = FontLoader.getFont("font50.fnt");
		Font font60 = FontLoader.getFont("font60.fnt");
		Font sfont40 = FontLoader.getFont("sfont40.fnt");
		Font sfont50 = FontLoader.getFont("sfont50.fnt");
		float SCALE = RGame.SCALE_FACTOR;

		titleText = EntityFactory.createText("", 20, font60, this, 0);
		titleText.setY(9 * SCALE);

		// Frame
		frame = EntityFactory.createSprite("combo_frame1", this);
		frame.setX((w - frame.getWidth()) * .5f);
		frame.setY(48 * SCALE);

		badge = EntityFactory.createSprite("combo_frame1_red.png", frame);

		// Character
		characterCard = new CharacterCard2(
				TextureLoader.getRegion("char_frame2.png"));
		characterCard.setMode(CharacterCard2.SLOT_GUN);
		characterCard.setPosition(10 * SCALE, 5 * SCALE);
		frame.attachChild(characterCard);
		// Star display is turned off, so the showLevels call inside setGun hides the stars instead
		// of laying them out.
		characterCard.setStarsVisible(false);
		characterCard.setSelectable(false);
		// Makes the card's own frame texture transparent, leaving the actor and texts attached to
		// it to draw the preview.
		characterCard.setAlpha(0);

		// Name of items
		nameText = EntityFactory.createText("", 200, sfont50, frame,
				0xFFFFFF);

		limitedLabel = TwoLineLabel.create("red_label_2.png",
				font40, 0, frame);
		// Pushes the limited-offer label past the frame's top-left corner and tilts it by -25
		// degrees.
		limitedLabel.setPosition(-40 * SCALE, -35 * SCALE);
		limitedLabel.setRotation(-25);

		comboLabel = CornerTextBadge.createSingle(
				"red_label_3.png", font50, this, 0, 42 * SCALE, 24 * SCALE);

		comboLabel.setPosition(getWidth() - comboLabel.getWidth() - 1.5f
				* SCALE, 0);

		float spacing = 1.5f * SCALE;
		slotSprites = new Sprite[4];
		slotItems = new AvatarSprite[slotSprites.length];
		slotTexts = new QuantityLabel[slotItems.length];
		
		ITextureRegion slotTexture = TextureLoader.getRegion("combo_frame2");
		// Centres the slot grid inside the right half of the frame. Grid width is two slots plus
		// one gap. With a frame 400 wide, slots 80 wide and SCALE 1, the width is 161.5,
		// baseSpacing = 200 + (200 - 161.5) / 2 = 219.25, and countX = 222.25.
		float baseSpacing = frame.getWidth() * 0.5f; // Add this to center
													// package
		baseSpacing += ((frame.getWidth() * 0.5f) - ((slotTexture.getWidth() + spacing)
				* slotSprites.length / 2 - spacing)) * 0.5f;
		float countX = 3 * SCALE + baseSpacing;

		for (int i = 0; i < slotItems.length; i++) {
			// Frame
			slotSprites[i] = EntityFactory.createSprite("combo_frame2", frame);
			// Image
			slotItems[i] = EntityFactory.createSprite("combo_frame2", slotSprites[i]);

			// TEXT
			slotTexts[i] = QuantityLabel.create(10, sfont50, sfont40,
					RGame.vbo, slotSprites[i], 0);

			// i % 2 picks the column and i / 2 picks the row, so indexes 0 and 1 fill the top row
			// and 2 and 3 fill the bottom row.
			slotSprites[i].setPosition(
					countX + (slotSprites[i].getWidth() + spacing) * (i % 2),
					7 * SCALE + (i / 2)
							* (slotSprites[i].getHeight() + spacing));
		}

		bottomEntity = new Entity();
		attachChild(bottomEntity);

		priceRow = TextPair.create(
				FontLoader.getFont("currency60.fnt"), font60,
				bottomEntity, 0);
		// Red bar at 60% alpha, 3*SCALE tall. It is attached to the price row, and setBundle sets
		// its width and position.
		highlight = new Rectangle(0, 0, 10, 3 * RGame.SCALE_FACTOR,
				RGame.vbo);
		highlight.setColor(1, 0, 0);
		highlight.setAlpha(0.6f);

		priceRow.attachChild(highlight);

		// Purchase Button
		addItem(purchaseButton = EntityFactory.createButton("b_purchase",
				"b_purchase_hold", bottomEntity, null,
				new UiButton.ButtonListener() {

					@Override
					public void onClick(UiButton button) {
						// The bundle is read at click time, so the click acts on whatever the most
						// recent setBundle set. Before any setBundle it is null, and the click
						// does nothing.
						final ComboPack item = getBundle();

						if (item != null) {
							SceneLoader.loadScene(item,
									new Billing.PurchaseCallback() {

										@Override
										public void onSuccess(String sku, PurchaseObserver venTrans) {
											// The flag is read before SceneLoader's own callback
											// runs, so the first-purchase check uses its value
											// from before that callback.
											boolean hasPurchased = GameData
													.getInstance()
													.getSaveData().getRewardStats()
													.hasPurchased();

											SceneLoader.getLoadCallback().onSuccess(
													sku, venTrans);

											// The stored callback gets the bundle on success and
											// on error alike, so the caller cannot tell the two
											// apart from this call.
											if (callback != null) {
												callback.onCallback(item);
											}

											// Redirect to the first purchase
											// scene on the first purchase
											if (!hasPurchased) {
												BaseScene lastScene = SceneManager
														.getCurrentScene();

												// FirstPurchaseScene is shown only if there was no
												// earlier purchase, a current scene exists, and that
												// scene's id is not 10.
												if (lastScene != null
														&& lastScene.getSceneId() != 10) {
													SceneManager
															.getScene(
																	FirstPurchaseScene.class)
															.showOn(
																	lastScene);
												}
											}
										}

										@Override
										public void onError(
												String message) {
											SceneLoader.getLoadCallback()
													.onError(
															message);
											if (callback != null) {
												callback.onCallback(item);
											}

										}
									}, mode == MODE_LIMITED);
						}
					}
				}));

		// Stacks the button directly below the price row inside bottomEntity.
		purchaseButton.setY(priceRow.getY() + priceRow.getHeight());
		currencyText = TextPair.create(
				FontLoader.getFont("currency50s.fnt"), sfont50,
				purchaseButton, 0xFFFFFF);

		float purchaseButton_bottomPad = 7 * SCALE;
		float purchaseButton_currencyY = 5 * SCALE;

		// Per-language offsets of the price text inside the purchase button
		Language lang = RGame.getContext().getGameRef().getLanguage();

		if (lang == Language.VI) {
			purchaseButton_bottomPad = 3.5f * SCALE;
			purchaseButton_currencyY = 1.5f * SCALE;
		} else if (lang == Language.JP) {
			purchaseButton_bottomPad = 12 * SCALE;
			purchaseButton_currencyY = 10 * SCALE;
		} else if (lang == Language.CN) {
			purchaseButton_bottomPad = 11 * SCALE;
			purchaseButton_currencyY = 9 * SCALE;
		}

		purchaseButton.attachLabel(currencyText, purchaseButton_currencyY,
				purchaseButton_bottomPad);
		// Places the price row and button block so that its bottom sits 12*SCALE above the card's
		// bottom edge.
		bottomEntity.setY(getHeight() - 12 * SCALE - purchaseButton.getHeight()
				- priceRow.getHeight());
	}

	private void setCallback(Callback<ComboPack> callback) {
		this.callback = callback;
	}

	@Override
	public void onSceneAttached(Scene scene) {
		// The button only gets touch events once it is registered with the scene the card is
		// attached to.
		scene.registerTouchArea(purchaseButton);
	}
}
