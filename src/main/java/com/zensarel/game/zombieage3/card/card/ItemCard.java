/*
 * Shows one purchasable pack as a shop card with an icon, a sale ribbon, a countdown, stat lines
 * and a purchase button with a price label. createStandard builds it with initLayout and then
 * arrangeChildren, which switches it to the wide layout; createPremium uses initLayout alone and
 * stays compact. setData binds an UpdatePack and redraws textures, labels and stats; it should run
 * before the card is shown or clicked, since the timer and click paths read the bound item. Each
 * frame onManagedUpdate drives updateTimer, which refreshes the countdown and rebinds once the
 * offer ends; a successful purchase calls the callback set by setCallback and rebinds too.
 */
package com.zensarel.game.zombieage3.card.card;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.LayoutUtils;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.card.CardSelector;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.UpdatePack;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CornerTextBadge;
import com.zensarel.game.zombieage3.gui.QuantityLabel;
import com.zensarel.game.zombieage3.gui.TextPair;
import com.zensarel.game.zombieage3.gui.TwoLineLabel;
import com.zensarel.game.zombieage3.scene.FirstPurchaseScene;
import com.zensarel.game.zombieage3.scene.FreeCashScene;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.Country.Language;
import com.zensarel.game.zombieage3.utils.Billing;
import com.zensarel.game.zombieage3.utils.PurchaseObserver;
import com.zensarel.game.zombieage3.utils.ProgressTimer;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.SceneLoader;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class ItemCard extends CardSelector {
	/**
	 * Compact is set by initLayout and wide by arrangeChildren; the mode picks icon names, time
	 * text format, centring and the flag passed to loadScene.
	 */
	private static final int LAYOUT_COMPACT = 0;
	private static final int LAYOUT_WIDE = 1;

	private CornerTextBadge discountLabel;
	private UpdatePack item;
	private Text timeText;
	private ActionButton purchaseButton;

	private QuantityLabel topStat;
	private QuantityLabel bottomStat;
	private Rectangle separator;

	private AvatarSprite cashIcon;
	private AvatarSprite icon;
	private TwoLineLabel redLabel;

	private TextPair priceLabel;
	private Text nameText;

	private ITextureRegion textureNormal;
	private ITextureRegion textureActive;
	private ITextureRegion textureSale;
	private Callback<Void> changeCallback;

	/**
	 * True while the bound item has a timer or sale to count down; only then does updateTimer act.
	 */
	private boolean timerActive;
	private int layout;

	private ItemCard(float width, float height) {
		super(width, height);
	}

	public static ItemCard createStandard(Scene scene, float width, float height) {
		ItemCard one = new ItemCard(width, height);
		one.initLayout(scene, TextureLoader.getRegion("basic_frame_2.png"),
				TextureLoader.getRegion("basic_frame_1.png"), TextureLoader.getRegion("basic_frame_4.png"),
				FontLoader.getFont("font70.fnt"), FontLoader.getFont("font50.fnt"), FontLoader.getFont("font60.fnt"),
				FontLoader.getFont("font40.fnt"), FontLoader.getFont("font50.fnt"));
		one.arrangeChildren();
		return one;
	}

	public static ItemCard createPremium(Scene scene) {
		ITextureRegion statsBg = TextureLoader.getRegion("premium_shop_frame_1.png");
		ITextureRegion bgActive = TextureLoader.getRegion("premium_shop_frame_1_sale_off.png");
		ItemCard one = new ItemCard(statsBg.getWidth(), statsBg.getHeight());
		one.initPremiumLayout(scene, statsBg, bgActive, FontLoader.getFont("font60.fnt"),
				FontLoader.getFont("font40.fnt"), FontLoader.getFont("font50.fnt"), FontLoader.getFont("font30.fnt"),
				FontLoader.getFont("sfont50.fnt"));
		one.setLinesVisible(false);
		return one;
	}

	private void initPremiumLayout(Scene scene, ITextureRegion statsBg,
			ITextureRegion premiumBg, Font topStatBigFont, Font topStatSmallFont,
			Font bottomStatBigFont, Font bottomStatSmallFont, Font timeTextFont) {
		// Passes null for the sale texture, so premium cards use the active texture for every sale
		// or best-value state in setData.
		this.initLayout(scene, statsBg, premiumBg, null, topStatBigFont, topStatSmallFont,
				bottomStatBigFont, bottomStatSmallFont, timeTextFont);
	}

	/**
	 * bgActiveCompact may be null; setData checks textureSale for null before using it. This
	 * leaves the card in the compact layout.
	 */
	private void initLayout(Scene scene, ITextureRegion statsBg, ITextureRegion premiumBg,
			ITextureRegion bgActiveCompact, Font topStatBigFont, Font topStatSmallFont,
			Font bottomStatBigFont, Font bottomStatSmallFont, Font timeTextFont) {
		float scale = RGame.SCALE_FACTOR;

		this.textureNormal = statsBg;
		this.textureActive = premiumBg;
		this.textureSale = bgActiveCompact;

		Font fontRed = FontLoader.getFont("font40.fnt");
		Font fontSaleOff = FontLoader.getFont("font50.fnt");
		Font fontSave = FontLoader.getFont("sfont50.fnt");

		icon = new AvatarSprite(statsBg, RGame.vbo);
		attachChild(icon);

		cashIcon = EntityFactory.createSprite("cash_1.png", this);

		redLabel = TwoLineLabel.create("red_label_2.png", fontRed, 0, this);
		redLabel.setPosition(39 * scale, 12 * scale);

		timeText = EntityFactory.createText("", 30, timeTextFont, this, 0xFFFFFF, new TextOptions(
				HorizontalAlign.CENTER));
		timeText.setPosition(2 * scale, 96 * scale);

		addItem(purchaseButton = EntityFactory.createButton("b_purchase.png",
				"b_purchase_hold.png", "b_purchase_disable.png", this, scene,
				new UiButton.ButtonListener() {

					@Override
					public void onClick(UiButton button) {
						// Read at click time; nothing happens if no item is bound yet.
						final UpdatePack item = getItem();
						if (item != null) {
							SceneLoader.loadScene(item, new Billing.PurchaseCallback() {

								@Override
								public void onError(String source) {
									SceneLoader.getLoadCallback().onError(source);
									if (changeCallback != null) {
										changeCallback.onCallback(null);
									}
								}

								@Override
								public void onSuccess(String destination,
										PurchaseObserver result) {
									// Read before the shared load callback runs, so it holds the
									// purchase flag from before this success is handled; false
									// leads to the first-purchase scene below.
									boolean isFirst = GameData.getInstance().getSaveData()
											.getRewardStats().hasPurchased();
									SceneLoader.getLoadCallback().onSuccess(
											destination, result);
									if (changeCallback != null) {
										changeCallback.onCallback(null);
									}
									// On a first purchase the first-purchase scene opens over the
									// current one, with the free-cash scene stacked on it for a
									// best-value pack; later purchases show only the free-cash
									// scene, and only for best-value packs. Both are skipped when
									// there is no current scene or its id is 10.
									if (!isFirst) {
										BaseScene currentScene = SceneManager.getCurrentScene();
										if (currentScene != null
												&& currentScene.getSceneId() != 10) {
											BaseScene firstPurScene = SceneManager
													.getScene(FirstPurchaseScene.class);
											firstPurScene.showOn(currentScene);
											// Uses the field at success time, not the local item
											// captured at click.
											if (ItemCard.this.item.isBestValue()) {
												FreeCashScene freeCash = SceneManager
														.getScene(FreeCashScene.class);
												freeCash.setReward(
														ItemCard.this.item)
														.showOn(firstPurScene);
											}
										}
									} else if (ItemCard.this.item.isBestValue()) {
										BaseScene currentScene = SceneManager.getCurrentScene();
										if (currentScene != null
												&& currentScene.getSceneId() != 10) {
											FreeCashScene freeCash = SceneManager
													.getScene(FreeCashScene.class);
											freeCash.setReward(ItemCard.this.item)
													.showOn(currentScene);

										}
									}

									// Rebinds the same item so texts, stats and price show the
									// state after the purchase.
									setData(getItem());
								}
							}, layout == LAYOUT_COMPACT);
						}
					}
				}));
		purchaseButton.setPosition(115 * scale, 75 * scale);
		priceLabel = TextPair.create(FontLoader.getFont("currency50s.fnt"), fontSave, purchaseButton, 0xFFFFFF);

		Language currLang = RGame.getContext().getGameRef().getLanguage();

		// The price label's offset inside the button defaults to 5 and 7 times scale; VI, JP and
		// CN get their own offsets.
		float offsetXPriceLabel = 5 * scale;
		float offsetYPriceLabel = 7 * scale;
		if (currLang == Language.VI) {
			offsetXPriceLabel = 1.5f * scale;
			offsetYPriceLabel = 3.5f * scale;
		} else if (currLang == Language.JP) {
			offsetXPriceLabel = 10 * scale;
			offsetYPriceLabel = 12 * scale;
		} else if (currLang == Language.CN) {
			offsetXPriceLabel = 9 * scale;
			offsetYPriceLabel = 11 * scale;
		}

		purchaseButton.attachLabel(priceLabel, offsetXPriceLabel,
				offsetYPriceLabel);

		topStat = QuantityLabel.create(30, topStatBigFont, bottomStatBigFont, RGame.vbo, this, 0);
		bottomStat = QuantityLabel.create(10, topStatSmallFont, bottomStatSmallFont, RGame.vbo, this, 0);

		// The stats stack upward: topStat sits directly above the button and bottomStat above
		// topStat. setData repeats this because text changes their heights.
		topStat.setY(purchaseButton.getY() - topStat.getHeight());
		bottomStat.setY(topStat.getY() - bottomStat.getHeight());

		// A width of 10 is provisional; setData sizes the separator from bottomStat.
		separator = new Rectangle(0, 0, 10, 3 * scale, RGame.vbo);
		separator.setColor(1, 0, 0);
		separator.setAlpha(.6f);
		attachChild(separator);

		discountLabel = CornerTextBadge.createSingle("red_label_3.png", fontSaleOff, this,
				0, 42 * scale, 24 * scale);

		// Top-right corner, inset 1.5*scale; arrangeChildren moves it flush to the corner for the
		// wide layout.
		discountLabel.setPosition(getWidth() - discountLabel.getWidth() - 1.5f
				* scale, 1.5f * scale);
		layout = LAYOUT_COMPACT;
	}

	/**
	 * Adds the name line and lays out a centred column for the wide layout: name at 9*scale, icon
	 * at 48*scale, time text 12*scale under the icon and the button 12*scale above the card
	 * bottom.
	 */
	private void arrangeChildren() {
		nameText = EntityFactory.createText("", 30,
				FontLoader.getFont("font60.fnt"), this, 0);
		nameText.setY(9 * RGame.SCALE_FACTOR);

		icon.setY(48 * RGame.SCALE_FACTOR);

		EntityFactory.centerX(getWidth() * .5f, purchaseButton, icon, timeText);

		LayoutUtils.align(timeText, 0);

		// The ribbon's centre lands on the icon's top-left corner moved 15*scale lower, and it is
		// then tilted -15 degrees around its own centre.
		redLabel.setPosition(icon.getX() - redLabel.getWidth() * .5f, icon.getY()
				- redLabel.getHeight() * .5f + 15 * RGame.SCALE_FACTOR);

		timeText.setY(icon.getY() + icon.getHeight() + 12 * RGame.SCALE_FACTOR);
		redLabel.setRotationCenter(redLabel.getWidth() * .5f, redLabel.getHeight() * .5f);
		redLabel.setRotation(-15);

		purchaseButton.setY(getHeight() - purchaseButton.getHeight() - 12 * RGame.SCALE_FACTOR);

		discountLabel.setPosition(getWidth() - discountLabel.getWidth(), 0);
		// Draws the cash icon over the discount badge and the ribbon over both; sortChildren(true)
		// applies the order at once.
		discountLabel.setZIndex(1);
		cashIcon.setZIndex(2);
		redLabel.setZIndex(3);
		sortChildren(true);

		layout = LAYOUT_WIDE;
	}

	/**
	 * Does nothing unless timerActive is set and an item is bound. setData sets timerActive only
	 * when the item has a timer or is on sale, so its own updateTimer(0) calls never take the
	 * rebind branch and setData does not recurse.
	 */
	private void updateTimer(float deltaSeconds) {
		if (timerActive && item != null) {
			if (!item.hasTimer() && !item.isOnSale()) {
				// the offer has ended, rebind to show the normal state
				timerActive = false;
				setData(item);
			} else {
				TimeCounter timeCounter = item.getTimer();
				// A timer that is not running gives way to the catalog's sale counter for the
				// remaining time.
				if (!timeCounter.isRunning()) {
					timeCounter = GameData.getInstance().getCatalog().getSale();
				}
				updateTimeText(timeCounter.getRemaining());
			}
		}
	}

	/**
	 * Compact cards show the bare time; wide cards wrap it in a phrase, using time_text for DE,
	 * SP, BR and RU, the bank wording for featured items and the next-in wording for the rest.
	 * Centring follows because the width changed.
	 */
	private void updateTimeText(long waitTime) {
		if (layout == LAYOUT_COMPACT) {
			TextUtils.setText(timeText,
					TimeUtils.formatTime(waitTime));
		} else {
			int lang = RGame.getContext().getGameRef().getLanguage().getId();
			if (lang == Country.Language.DE.getId() ||
				lang == Country.Language.SP.getId() ||
				lang == Country.Language.BR.getId() || 
				lang == Country.Language.RU.getId()) {
				TextUtils.setFormattedText(timeText, RES.time_text,
						TimeUtils.formatTime(waitTime));
			} else if (item.isFeatured()) {
				TextUtils.setFormattedText(timeText, RES.bank_time_left,
						TimeUtils.formatTime(waitTime));
			} else {
				TextUtils.setFormattedText(timeText, RES.goals_next_in,
						TimeUtils.formatTime(waitTime));
			}
		}

		alignTimeText();
	}

	/**
	 * Compact time text centres on x = 50*scale, wide time text on the card's middle.
	 */
	private void alignTimeText() {
		if (layout == LAYOUT_COMPACT) {
			EntityFactory.centerX(50 * RGame.SCALE_FACTOR, timeText);
		} else {
			EntityFactory.centerX(getWidth() * .5f, timeText);
		}
	}

	public ActionButton getPurchaseButton() {
		return this.purchaseButton;
	}

	public UpdatePack getItem() {
		return item;
	}

	/**
	 * The purchase button receives touches only once it is registered on a scene through this.
	 */
	public void bindScene(Scene scene) {
		scene.registerTouchArea(this.purchaseButton);
	}

	public void setCallback(Callback<Void> callback) {
		this.changeCallback = callback;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		updateTimer(pSecondsElapsed);
	}

	@Override
	public void setData(Object data) {
		UpdatePack item = (UpdatePack) data;
		this.item = item;

		if (layout == LAYOUT_WIDE) {
			this.cashIcon.setRegion(
					TextureLoader.getRegion(item.getWideIconName()));
		} else {
			this.cashIcon.setRegion(
					TextureLoader.getRegion(item.getIconName()));
		}

		// A bonus of 25 shows as "+25%"; zero or less hides the badge.
		int discount = item.getBonusPercent();
		if (discount > 0) {
			this.discountLabel.setText("+" + discount + "%");
		} else {
			this.discountLabel.setVisible(false);
		}

		// A timer item gets the active texture, the countdown and a ribbon with the sale label or
		// the timer's label. Without a timer, a sale item counts down, a best-value item shows its
		// description in place of the countdown, and any other item hides ribbon and time text.
		boolean timerOn = item.hasTimer();

		timerActive = false;
		if (timerOn) {
			timerActive = true;

			this.icon.setRegion(this.textureActive);

			this.timeText.setVisible(true);
			updateTimer(0);

			redLabel.setVisible(true);
			if (item.isOnSale()) {
				redLabel.setText(item.getSaleLabel());
			} else {
				ProgressTimer timer = item.getTimer();
				// The timer's label replaces the ribbon text only while time remains and the label
				// is non-null; otherwise the earlier ribbon text stays.
				if (timer.getRemaining() > 0) {
					String newText = timer.getLabel();
					if (newText != null) {
						redLabel.setText(newText);
					}
				}
			}
		} else {
			this.icon.setRegion(this.textureNormal);
			this.redLabel.setVisible(false);
			this.timeText.setVisible(false);
			if (item.isOnSale()) {
				// Featured items, and premium cards whose sale texture is null, use the active
				// texture with the ribbon; others use the sale texture without it.
				if (item.isFeatured() || this.textureSale == null) {
					this.icon.setRegion(this.textureActive);
					this.redLabel.setVisible(true);
					redLabel.setText(item.getSaleLabel());
				} else {
					this.icon.setRegion(this.textureSale);
					this.redLabel.setVisible(false);
				}

				timerActive = true;
				this.timeText.setVisible(true);
				updateTimer(0);

			} else if (item.isBestValue()) {
				if (item.isFeatured() || this.textureSale == null) {
					this.icon.setRegion(this.textureActive);
					this.redLabel.setVisible(true);
					this.redLabel.setText(RES.pack_best_value);
				} else {
					this.redLabel.setVisible(false);
					this.icon.setRegion(this.textureSale);
				}

				this.timeText.setVisible(true);

				// The time text carries the description here, and timerActive stays false so
				// updateTimer never overwrites it.
				TextUtils.setText(this.timeText,
						item.getDescription());
				alignTimeText();
			}
		}

		// The base amount goes on the lower line and the amount text above it; the lower line and
		// the separator show only when base and amount differ.
		int oldValue = item.getBaseAmount();
		int newValue = item.getAmount();
		TextUtils
				.setFormattedText(
						bottomStat,
						RES.quantity_format_string,
						TimeUtils.formatNumber(oldValue));

		TextUtils.setText(topStat, item.getAmountText());

		// Both stats centre on the button; e.g. button x 100, width 120 and stat width 60 give x =
		// 100 + 30 = 130.
		bottomStat.setX(purchaseButton.getX()
				+ (purchaseButton.getWidth() - bottomStat.getWidth()) * .5f);

		topStat.setX(purchaseButton.getX()
				+ (purchaseButton.getWidth() - topStat.getWidth()) * .5f);
		
		// Restacked here because the new texts may change the heights.
		topStat.setY(purchaseButton.getY() - topStat.getHeight());
		bottomStat.setY(topStat.getY() - bottomStat.getHeight());

		// The separator is 12*scale wider than bottomStat and centred on it: a stat width of 100
		// at scale 1 gives 112, placed 6 left of the stat.
		separator.setWidth(bottomStat.getWidth() + 12 * RGame.SCALE_FACTOR);
		separator.setX(bottomStat.getX()
				+ (bottomStat.getWidth() - separator.getWidth()) * .5f);

		Language currLang = RGame.getContext().getGameRef().getLanguage();
		int lang = currLang.getId();
		// JP and CN lift topStat 3*scale higher and leave a 10*scale gap between it and
		// bottomStat.
		if (lang == Language.JP.getId()) {
			topStat.setY(purchaseButton.getY() - topStat.getHeight()
					- 3 * RGame.SCALE_FACTOR);
			bottomStat.setY(topStat.getY() - bottomStat.getHeight() - 10
					* RGame.SCALE_FACTOR);
		} else if (lang == Language.CN.getId()) {
			topStat.setY(purchaseButton.getY() - topStat.getHeight()
					- 3 * RGame.SCALE_FACTOR);
			bottomStat.setY(topStat.getY() - bottomStat.getHeight() - 10
					* RGame.SCALE_FACTOR);
		}

		// The separator is centred vertically on bottomStat; for VI the extra term inside the
		// halving lowers it by 4*scale on wide cards and 3*scale on compact ones.
		if (lang == Language.TH.getId()) {
			this.separator.setY(bottomStat.getY() + (bottomStat.getHeight() - separator.getHeight()) * .5f);
		} else if (lang == Language.VI.getId()) {
			if (layout == LAYOUT_WIDE) {
				this.separator.setY(bottomStat.getY() + (bottomStat.getHeight() - separator.getHeight() + 8 * RGame.SCALE_FACTOR) * .5f);
			} else {
				this.separator.setY(bottomStat.getY() + (bottomStat.getHeight() - separator.getHeight() + 6 * RGame.SCALE_FACTOR) * .5f);
			}
		} else if (lang == Language.RU.getId()) {
			this.separator.setY(bottomStat.getY() + (bottomStat.getHeight() - separator.getHeight()) * .5f);
		} else {
			this.separator.setY(bottomStat.getY() + (bottomStat.getHeight() - separator.getHeight()) * .5f);
		}

		if (oldValue != newValue) {
			this.bottomStat.setVisible(true);
			this.separator.setVisible(true);
		} else {
			this.bottomStat.setVisible(false);
			this.separator.setVisible(false);
		}

		// The item writes its price into the label; the centring uses only the button width
		// because the label is attached to the button.
		item.renderPrice(priceLabel);
		priceLabel.setX((this.purchaseButton.getWidth() - priceLabel.getWidth())
				* .5f);

		if (layout == LAYOUT_WIDE) {
			TextUtils.setText(nameText, item.getName());
			// The cash icon takes the icon's position so the pack art sits over the frame; only
			// wide cards also show the name.
			this.cashIcon.setPosition(this.icon);
			EntityFactory.centerX(getWidth() * .5f, nameText);
		} else {
			this.cashIcon.setPosition(this.icon);
		}
		
		// Featured items highlight the purchase button.
		this.purchaseButton.setHighlighted(item.isFeatured());
	}
}
