package com.zensarel.game.zombieage3.scene;

import android.graphics.Color;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import config.AdConfig;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class CreditsScene extends OptionsTabScene implements SceneCodes {

	/**
	 * Last touch Y seen; it is updated on every move as well as on down, so each move applies only
	 * the delta since the previous event.
	 */
	private float touchY;
	private Rectangle creditsPanel;
	/**
	 * Panel Y just below the options tab, computed once in buildContent and restored on each show.
	 */
	private float scrollStartY;
	/**
	 * Seconds left before auto-scroll starts; counted down in onManagedUpdate.
	 */
	private float scrollDelay;
	/**
	 * Created only when AdConfig.isEnabled() is true and otherwise null, so every use sits behind
	 * the same check.
	 */
	private Text coinText, cashText, zombieText, playedText;

	public CreditsScene() {
		super(27);
	}

	@Override
	public void show(boolean isLeftToRight, Callback<Void> callback) {
		super.show(isLeftToRight, callback);
		if (AdConfig.isEnabled()) {

			coinText.setText("coin: "
					+ TimeUtils.formatNumber(GameData.getInstance().getCoins()));
			cashText.setText("cash: "
					+ TimeUtils.formatNumber(GameData.getInstance().getCash()));
			zombieText
					.setText("zombie: "
							+ TimeUtils.formatNumber(GameData.getInstance()
									.getZombieKills()));
			playedText
					.setText("played: "
							+ TimeUtils.formatNumber(GameData.getInstance()
									.getSaveData().getRewardStats().getPlayCount()));

			// Right-aligns each text at 20 scaled units from the screen edge; this must follow
			// setText because the width changes with the new value.
			coinText.setX(RGame.CAMERA_WIDTH - coinText.getWidth() - 20
					* RGame.SCALE_FACTOR);
			cashText.setX(RGame.CAMERA_WIDTH - cashText.getWidth() - 20
					* RGame.SCALE_FACTOR);
			zombieText.setX(RGame.CAMERA_WIDTH - zombieText.getWidth() - 20
					* RGame.SCALE_FACTOR);
			playedText.setX(RGame.CAMERA_WIDTH - playedText.getWidth() - 20
					* RGame.SCALE_FACTOR);
		}
		creditsPanel.setY(scrollStartY);
		scrollDelay = 2f;
	}

	@Override
	public void back() {
		// A back scene of 20 is sent to scene 10; any other code is shown as is.
		if (getBackScene() == 20) {
			SceneManager.showScene(10);
		} else {
			SceneManager.showScene(getBackScene());
		}
	}

	@Override
	protected void buildContent() {

		// The panel starts at zero size and is sized below, once its children have been measured.
		attachChild(creditsPanel = new Rectangle(0, 0, 0, 0, RGame.vbo));

		// logo
		Sprite logo = EntityFactory.createSprite("t_za3.png", creditsPanel);
		logo.setX(RGame.CAMERA_HALF_WIDTH - logo.getWidth() / 2);

		// copyright
		String cr = RES.credit_copyright;

		Text copyright = EntityFactory.createText(cr, FontLoader.getFont("font50.fnt"),
				creditsPanel, android.R.color.black, new TextOptions(
						HorizontalAlign.CENTER));

		// The gap under the logo is 0 for TH, 3 scaled units for VI, 6 for RU and 9 for every
		// other language.
		if (RGame.getContext().getGameRef().getLanguage().getCode() == Country.Language.TH
				.getCode()) {
			copyright.setPosition(RGame.CAMERA_HALF_WIDTH - copyright.getWidth() / 2, logo.getHeight());
		} else if(RGame.getContext().getGameRef().getLanguage().getCode() == Country.Language.VI
				.getCode()) {
			copyright.setPosition(RGame.CAMERA_HALF_WIDTH - copyright.getWidth() / 2, logo.getHeight() + RGame.SCALE_FACTOR * 3);
		} else if(RGame.getContext().getGameRef().getLanguage().getCode() == Country.Language.RU
				.getCode()) {
			copyright.setPosition(RGame.CAMERA_HALF_WIDTH - copyright.getWidth() / 2, logo.getHeight() + RGame.SCALE_FACTOR * 6);
		} else {
			copyright.setPosition(RGame.CAMERA_HALF_WIDTH - copyright.getWidth() / 2, logo.getHeight() + RGame.SCALE_FACTOR * 9);
		}

		// content
		String content = RES.credit_development_team;
		Text credit = EntityFactory.createText(content, FontLoader.getFont("font60.fnt"),
				creditsPanel, android.R.color.black, new TextOptions(
						HorizontalAlign.CENTER));
		credit.setPosition(
				RGame.CAMERA_HALF_WIDTH - credit.getWidth() / 2,
				copyright.getY() + copyright.getHeight());

		// update panel size & position
		float h = credit.getY() + credit.getHeight();
		creditsPanel.setY(optionsTab.getY() + optionsTab.getHeight() + 18
				* RGame.SCALE_FACTOR);
		creditsPanel.setSize(RGame.CAMERA_WIDTH, h);
		// With sortChildren(true) below, the negative z-index draws the panel before the
		// default-index children, placing it behind them.
		creditsPanel.setZIndex(-5);
		scrollStartY = creditsPanel.getY();

		if (AdConfig.isEnabled()) {
			// 100 is the character capacity reserved for the text's later setText calls.
			coinText = EntityFactory.createText("coin:", 100,
					FontLoader.getFont("font50.fnt"), this, Color.BLACK);
			cashText = EntityFactory.createText("cash:", 100,
					FontLoader.getFont("font50.fnt"), this, Color.BLACK);
			zombieText = EntityFactory.createText("zombie:", 100,
					FontLoader.getFont("font50.fnt"), this, Color.BLACK);
			playedText = EntityFactory.createText("played:", 100,
					FontLoader.getFont("font50.fnt"), this, Color.BLACK);

			coinText.setPosition(200, 350);
			cashText.setPosition(200, 400);
			zombieText.setPosition(200, 450);
			playedText.setPosition(200, 500);

			coinText.setVisible(false);
			cashText.setVisible(false);
			zombieText.setVisible(false);
			playedText.setVisible(false);
			// invisible button that toggles the stats texts
			ActionButton exitButton = EntityFactory.createButton("b_pause.png",
					"b_pause_hold.png", this, this,
					new UiButton.ButtonListener() {

						@Override
						public void onClick(UiButton button) {

							if (!coinText.isVisible()) {
								coinText.setVisible(true);
								cashText.setVisible(true);
								zombieText.setVisible(true);
								playedText.setVisible(true);
							} else {
								coinText.setVisible(false);
								cashText.setVisible(false);
								zombieText.setVisible(false);
								playedText.setVisible(false);
							}
						}
					});
			exitButton.setPosition(RGame.CAMERA_WIDTH - 24 * RGame.SCALE_FACTOR - exitButton.getWidth(), 57 * RGame.SCALE_FACTOR);
			// The button is drawn fully transparent, so it shows nothing on screen.
			exitButton.setAlpha(0);
		}

		sortChildren(true);

		// The drag area spans from the tab's bottom down to 60 scaled units above the screen
		// bottom.
		Rectangle draggingDetector = new Rectangle(0, optionsTab.getY()
				+ optionsTab.getHeight(), RGame.CAMERA_WIDTH,
				RGame.CAMERA_HEIGHT - optionsTab.getY() - optionsTab.getHeight() - 60 * RGame.SCALE_FACTOR, RGame.vbo) {

			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pTouchEvent.isActionDown()) {
					touchY = pTouchEvent.getY();
				}
				if (pTouchEvent.isActionMove()) {
					float dY = pTouchEvent.getY() - touchY;
					touchY = pTouchEvent.getY();
					// Nothing limits the drag here; onManagedUpdate applies the wrap and clamp on
					// the next frame.
					creditsPanel.setY(creditsPanel.getY() + dY);
				}
				// Returning true consumes every touch on this area.
				return true;
			}
		};// end draggingDetector
		draggingDetector.setAlpha(0);
		registerTouchArea(draggingDetector);
		attachChild(draggingDetector);
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping extraMap = super.buildMapping();
		// The extra group is added to the inherited mapping object, and that same object is
		// returned.
		extraMap.addGroup(MappingFactory.create().add(MappingBuilder.create().add(
				MappingUtils.of(creditsPanel))));

		return extraMap;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (creditsPanel != null) {
			// super.onManagedUpdate has already run, so only scrolling is skipped during the
			// delay.
			if (scrollDelay > 0) {
				scrollDelay -= pSecondsElapsed;
				return;
			}

			// With SCALE_FACTOR 1 the speed is 50 units per second, so a 0.02 s frame moves the
			// panel 1 unit up.
			float spd = 50 * RGame.SCALE_FACTOR;
			creditsPanel.setY(creditsPanel.getY() - spd * pSecondsElapsed);

			float h = RGame.CAMERA_HEIGHT - 30 * RGame.SCALE_FACTOR;
			// Once the panel's bottom edge (Y plus height) rises above the tab's bottom, the panel
			// is fully scrolled out and jumps to h to start again.
			if (creditsPanel.getY() < optionsTab.getY()
					+ optionsTab.getHeight() - creditsPanel.getHeight()) {
				creditsPanel.setY(h);
			}
			// Stops a downward drag from carrying the panel past h.
			if (creditsPanel.getY() > h) {
				creditsPanel.setY(h);
			}
		}
	}
}
