/*
 * Builds the shared header and footer for hub scenes and routes their taps to other scenes. The
 * header holds an options button, cash and coin counters, and a rank icon with a level label; the
 * footer holds a back button. The constructor runs layout, then the subclass's initContent, then
 * buildMapping. That order matters because the controller mapping reads buttons made during
 * layout. The scene listens for currency changes so the counters follow the game data, and each
 * show refreshes the data and the rank icon first.
 */
package com.zensarel.game.zombieage3.scene;

import static com.zensarel.game.fw.activity.RGame.CAMERA_HEIGHT;
import static com.zensarel.game.fw.activity.RGame.CAMERA_WIDTH;
import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.controller.mapping.ControllerMappable;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.ColorMarkupText;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.card.CardSelector;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.AnimatedCounter;
import com.zensarel.game.zombieage3.gui.CoinButton;
import com.zensarel.game.zombieage3.utils.CardScroller;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.call.Callback;

public abstract class BaseHudScene extends BaseScene implements SceneCodes, UiButton.ButtonListener,
		GameData.CurrencyListener, ControllerMappable {

	/**
	 * Top bar height in design units; headerCenterY is computed from it once, when the class
	 * loads, so changing it later leaves headerCenterY unchanged.
	 */
	protected static float defaultTopOffset = 82;

	/** The centre of the top bar, in design units. */
	protected static float headerCenterY = defaultTopOffset / 2;

	/** Set once the player has opened one of the hub's menus. */
	protected static boolean menuVisited;

	protected static boolean pendingRefresh;

	protected static boolean pendingReset;

	protected ActionButton backButton;

	protected UiButton optionsButton;

	protected CoinButton coinFrame;

	protected CoinButton cashFrame;

	protected ActionButton secondaryButton;

	private AnimatedCounter dialog;

	protected UiButton rankButton;

	private Text rankText;

	protected float backgroundHeight;

	protected float rightPanelX = CAMERA_WIDTH * .355f;
	
	public BaseHudScene(final int codeId) {
		this(codeId, null);
	}

	/**
	 * initContent runs inside this super constructor, before any subclass field initializers, and
	 * buildMapping would meet null buttons if it ran before setupLayout.
	 */
	public BaseHudScene(final int codeId, ITextureRegion backgroundTextureRegion) {
		super(codeId);
		setupLayout(backgroundTextureRegion);
		initContent();
		buildMapping();
	}

	protected abstract void initContent();


	/**
	 * With a background region, one full-width sprite is drawn and backgroundHeight keeps its
	 * default of zero. Without one, two strips sit at the top and bottom, and backgroundHeight
	 * becomes the gap between them, which card groups and subclasses use as their content height.
	 */
	private void setupLayout(ITextureRegion backgroundTextureRegion) {
		GameData.getInstance().addListener(this);
		
		Sprite topBg, bottomBg;
		if (backgroundTextureRegion != null) {
			setBackgroundEnabled(false);
			
			Sprite bg = EntityFactory.createSprite(backgroundTextureRegion, this);
			bg.setWidth(CAMERA_WIDTH);
			bg.setZIndex(-1);
		} else {
			setBackground(new Background(1, 1, 1));
			
			topBg = EntityFactory.createSprite("bg_11", this);
			topBg.setWidth(CAMERA_WIDTH);
			topBg.setZIndex(-1);

			bottomBg = EntityFactory.createSprite("bg_12", this);
			bottomBg.setWidth(CAMERA_WIDTH);
			bottomBg.setZIndex(-1);
			bottomBg.setY(CAMERA_HEIGHT - bottomBg.getHeight());
			
			backgroundHeight = CAMERA_HEIGHT - topBg.getHeight() - bottomBg.getHeight()
					+ ((Float.compare(SCALE_FACTOR, 1.33f) != 0) ? 0.5f : 1f) * 0;
		}
		
		VertexBufferObjectManager vbo = RGame.vbo;

		// Options Button
		optionsButton = EntityFactory
				.createButton("i_options", CAMERA_WIDTH - 63 * SCALE_FACTOR, 4.5f * SCALE_FACTOR, this, this, this)

				.setHighlightRegion(TextureLoader.getRegion("i_options_hl.png"));

		// Cash button
		cashFrame =
				CoinButton.create("cash_frame_hold", "cash_frame", "i_cash1",
						1.25f * 32, this, this, this);
		cashFrame.setHighlightRegion(TextureLoader.getRegion("cash_frame_hl.png"));
		// Counters are laid out right to left from the options button, so each position depends on
		// the one placed before it: cash 14 scaled units left of options, coin 31 left of cash.
		cashFrame.setPosition(optionsButton.getX() - cashFrame.getWidth() - 14 * SCALE_FACTOR,
				6 * SCALE_FACTOR);

		// Coin button
		coinFrame =
				CoinButton.create("coin_frame",
						"coin_frame", "i_coin1", 14, this, null, null);
		coinFrame.setPosition(cashFrame.getX() - coinFrame.getWidth() - 31 * SCALE_FACTOR,
				6 * SCALE_FACTOR);

		cashFrame.setZIndex(2);

		// Rank
		final Entity rankFrame = EntityFactory.createSprite("rank_00", this);

		rankButton = new UiButton(0, 0, TextureLoader.getRegion("i_rank.png"), vbo) {
			
			// The touch area spans the rank icon and the rank label next to it
			@Override
			protected boolean isOutsideTouchArea(float pX, float pY) {
				// pX and pY are local to the button; the right bound is rankText's right edge
				// measured from the button's x, so the icon, the gap and the label all count as
				// inside.
				return pX < 0 || pX > rankText.getX() + rankText.getWidth() - rankButton.getX()
						|| pY < 0 || pY > getHeightScaled();
			}	
		};
		rankButton.setHighlightRegion(TextureLoader.getRegion("rank_hl.png"));
		rankButton.setPosition(26 * SCALE_FACTOR, 4.5f * SCALE_FACTOR);
		rankFrame.setPosition(rankButton.getX() + 3 * SCALE_FACTOR, rankButton.getY() + 3
				* SCALE_FACTOR);

		registerTouchArea(rankButton);
		rankButton.setListener(this);
		attachChild(rankButton);

		// Label-local coordinates become button-local by adding the label's position and
		// subtracting the button's. For example, a tap 5 units into a label at x 100, with the
		// button at 26, becomes 79 units into the button, which isOutsideTouchArea accepts.
		registerTouchArea(rankText =
				new ColorMarkupText(0, 0, FontLoader.getFont("sfont60.fnt"), "rank 10", 15, vbo) {

					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {
						return rankButton.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX
								+ rankText.getX() - rankButton.getX(), pTouchAreaLocalY
								+ rankText.getY() - rankButton.getY());
					}
					
				});
		attachChild(rankText);

		// This placement also fixes how far right the rank touch area reaches.
		rankText.setPosition(rankButton.getX() + rankButton.getWidth() + 10 * SCALE_FACTOR,
				rankButton.getY() + rankButton.getHeight() / 2 - rankText.getHeight() / 2);

		// Back button
		backButton = EntityFactory.createActionButton("b_back", "b_back_hold", this, this, this);
		backButton.setPosition(24 * SCALE_FACTOR, CAMERA_HEIGHT
				- 30 * SCALE_FACTOR - backButton.getHeight() * .5f);

		// The listener was added at the start of this method; refreshing only now means coinFrame
		// and cashFrame exist before any currency update reaches them.
		GameData.getInstance().refresh();
	}

	@Override
	public void show(boolean isPopupScene, Callback<Void> callback) {
		refreshAll();

		if (dialog != null) {
			dialog.start();
		}
		super.show(isPopupScene, callback);
	}

	@Override
	public void onClick(UiButton control) {
		if (control == backButton) {
			// a tapped back button takes the focus, as the back of a scene such as the gun shop asks
			MappingManager.getInstance().getMapping(getSceneId()).focus(backButton);
			back();
		} else {
			int tmpBackCode = getBackScene();
			// From these scenes, the opened scene returns to this scene itself
			switch (sceneId) {

			case 46:
			case 47:
			case 50:
			case 23:
			case 20:
			case 49:
			case 18:
			case 17:
			case 10:
				tmpBackCode = sceneId;
				break;
			}
			if (control == optionsButton) {
				SceneManager.getSceneById(28).setBackScene(tmpBackCode);
				SceneManager.showScene(28);
			} else if (control == rankButton) {
				SceneManager.getSceneById(56).setBackScene(tmpBackCode);
				SceneManager.showScene(56);
			} else if (control == cashFrame) {
				BankScene scene = SceneManager.getScene(BankScene.class);
				scene.setBackScene(tmpBackCode);
				SceneManager.showScene(scene);
			} else {
				// With energy left, the secondary button does nothing here; any other control
				// falls through with no action.
				if (control == secondaryButton) {
					if (!GameData.getInstance().getProfile().getEnergy().isEmpty()) {
						return;
					}
					NoEnergyScene noEnergyScene = SceneManager.getScene(NoEnergyScene.class);
					if (noEnergyScene != null) {
						noEnergyScene.showOn(this, false, null);
					}
				}
			}
		}
	}

	protected <T extends CardSelector> CardScroller<T> createDefaultCardGroup() {
		return createCardGroup(240 * SCALE_FACTOR, 3);
	}

	/**
	 * Single-row, non-scrolling strip that fills the camera width and is backgroundHeight tall.
	 * The side padding is (CAMERA_WIDTH - cardWidth * cardPerPage), cast to int, then halved with
	 * integer division. For example, an 800-wide camera at scale 1 with 3 cards of 240 gives (800
	 * - 720) / 2 = 40 per side; cards wider than the camera make it negative.
	 */
	protected <T extends CardSelector> CardScroller<T> createCardGroup(final float cardWidth,
			final int cardPerPage) {
		final CardScroller<T> cardGroup = new CardScroller<T>(CAMERA_WIDTH, backgroundHeight, RGame.vbo) {

			@Override
			public void initLayoutParams() {
				this.paddingRight =
						this.paddingLeft =
								(int) (CAMERA_WIDTH - (cardWidth * cardPerPage)) / 2;
				this.paddingTop = 0;
				this.rowCount = 1;
				this.spacing = 0;
			}

		};
		cardGroup.setScrollEnabled(false);
		cardGroup.setZIndex(10);
		attachChild(cardGroup);
		cardGroup.setScene(this);
		cardGroup.setPosition(0, 109 * SCALE_FACTOR);

		return cardGroup;
	}

	protected Text createTitleText() {
		final Text pageName =
				EntityFactory.createText("", 100, FontLoader.getFont("sfont60.fnt"), this);
		pageName.setX(CAMERA_WIDTH - 230 * SCALE_FACTOR);
		pageName.setY(81 * SCALE_FACTOR - pageName.getHeight() * .5f);

		return pageName;
	}

	/**
	 * Only moves the shape right: if its right edge ends short of the 21-unit right margin, the
	 * shape is shifted so that edge lands on the margin.
	 */
	protected void clampToRightEdge(RectangularShape shape) {
		if (shape.getX() + shape.getWidth() < CAMERA_WIDTH - 21 * SCALE_FACTOR) {
			shape.setX(CAMERA_WIDTH - shape.getWidth() - 21 * SCALE_FACTOR);
		}
	}
	
	/**
	 * Only moves the shape left: if it runs past the camera edge, its right edge is pulled back to
	 * 21 scaled units inside; a shape ending between margin and edge stays put.
	 */
	protected void keepInsideRight(RectangularShape shape) {
		if (shape.getX() + shape.getWidth() > CAMERA_WIDTH) {
			shape.setX(CAMERA_WIDTH - shape.getWidth() - 21 * SCALE_FACTOR);
		}
	}

	public void onGameEvent(final int eventCode) {
	}

	/**
	 * The label shows the raw level, but the icon index is clamped to 1..max rank and zero-padded.
	 * Level 0 gives rank_01.png, 7 gives rank_07.png, and 12 gives rank_12.png.
	 */
	protected void updateRank() {
		final int rankValue = GameData.getInstance().getLevel();
		TextUtils.setFormattedText(rankText, RES.rank_format, rankValue);

		int _rankTemp = (rankValue < 1) ? 1 : rankValue;
		_rankTemp = (_rankTemp > GameData.getMaxRank()) ? GameData.getMaxRank() : _rankTemp;
		final String toSet = "rank_" + (_rankTemp < 10 ? ("0") : "") + _rankTemp + ".png";

		rankButton.setTextureRegion(TextureLoader.getRegion(toSet));
	}

	protected void refreshAll() {
		GameData.getInstance().refresh();
		updateRank();
	}

	@Override
	public void updateCoinDisplay(final int coinAmount) {
		coinFrame.setIndex(coinAmount);
	}

	@Override
	public void updateCashDisplay(final int cashAmount) {
		cashFrame.setIndex(cashAmount);
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = MappingManager.getInstance().register(ControllerMapping.create(this));
		mapping.addGroup(MappingFactory.create().add(MappingBuilder.create()
				.add(MappingUtils.of(rankButton))
				.add(MappingUtils.of(cashFrame))
				.add(MappingUtils.of(optionsButton))));
		return mapping;
	}
	
}
